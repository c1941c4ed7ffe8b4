/*
 * Push registration request that uses code 3080. Its delimited text carries pushPlat then guid,
 * while its Gson form has only pushPlat.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 推送注册
 */
class PushRegisterRequest(
    // 推送平台
    @SerializedName("pushPlat") val pushPlat: String,
    @Transient val guid: String
) : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3080").apply {
            append(pushPlat)
            // guid takes part only here, since @Transient keeps Gson from writing it.
            append(guid)
        }.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
