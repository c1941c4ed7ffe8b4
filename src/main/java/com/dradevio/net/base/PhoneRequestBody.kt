/*
 * Carries the phone number for the new-user check as the Gson field mobile and through describe(),
 * which yields code 1032 followed by the number.
 */
package com.dradevio.net.base

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * description : 验证是否新用户（已注册）
 */
class PhoneRequestBody(phone: String) : BaseBean() {
    /**
     * 手机号
     */
    @SerializedName("mobile")
    private val mobile = phone
    override fun describe(): String {
        val data = DelimitedBuilder("1032")
        data.append(mobile)
        return data.toString()
    }
}
