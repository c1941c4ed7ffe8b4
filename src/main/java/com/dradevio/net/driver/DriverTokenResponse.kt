/*
 * Parses the token response JSON into an HXTokenBean with Gson, once, during construction.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

/**
 * 获取环信token
 */
class DriverTokenResponse(json: String) : JsonBean(json) {
    var bean: HXTokenBean? = null


    init {
        // bean is left null if GsonUtil.fromJson returns null.
        bean = GsonUtil.fromJson(json, HXTokenBean::class.java)
    }

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses, which
     * leaves "" for keys the JSON lacks.
     */
    data class HXTokenBean(
        // 环信 token
        @SerializedName("AccessToken")
        var AccessToken: String = "",
        // 环信id
        @SerializedName("UserName")
        var UserName: String = "",
        // 环信群组id
        @SerializedName("IMGroupId")
        var IMGroupId: String = ""
    )
}
