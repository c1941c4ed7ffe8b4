/*
 * Authentication-result request under code 3115. Its five fields have Gson names and go into the
 * delimited text in a fixed order.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 认证结果请求
 */
class SceneAuthRequest(
    @SerializedName("bizId")
    //业务id
    val bizId: String?,
    @SerializedName("authType")
    //认证类型
    val authType: Int,
    @SerializedName("code")
    //认证结果
    val code: String?,
    @SerializedName("msg")
    //认证信息
    val msg: String?,
    @SerializedName("sceneType")
    //校验场景值
    val sceneType: String?
) : BaseBean() {
    override fun describe(): String {
        // The append order is bizId, authType, code, msg, sceneType. The receiving side relies on
        // these positions, so reordering the appends changes the meaning of the text.
        return DelimitedBuilder("3115").apply {
            append(bizId)
            append(authType)
            append(code)
            append(msg)
            append(sceneType)
        }.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
