/*
 * Holds the phone number for a captcha request, exposed both as the Gson field mobile and as
 * delimited text.
 */
package com.dradevio.net.base

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * description : 验证码
 */
class CaptchaRequestBody(phone: String) : BaseBean() {
    /**
     * 手机号
     */
    @SerializedName("mobile")
    private val mobile = phone
    /**
     * Builds the text from code 1031 followed by the number; toString returns the same string.
     */
    override fun describe(): String {
        val data = DelimitedBuilder("1031")
        data.append(mobile)
        return data.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
