/*
 * Parses the same JSON twice: once as JsonBean, and once through GsonUtil into
 * HXTokenWithClientBean.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

/**
 * token 及用户名响应
 */
class TokenWithClientResponse(json: String): JsonBean(json) {

    /**
     * The type is nullable, so callers must handle a null parse result.
     */
    var bean: HXTokenWithClientBean? = GsonUtil.fromJson(json, HXTokenWithClientBean::class.java)

    /**
     * Gson maps the AccessToken, UserName and ClientUserName keys here. A missing key keeps its
     * default "".
     */
    data class HXTokenWithClientBean(
        @SerializedName("AccessToken")
        var AccessToken: String? = "",
        @SerializedName("UserName")
        var UserName: String? = "",
        @SerializedName("ClientUserName")
        var ClientUserName: String? = "",
    )
}
