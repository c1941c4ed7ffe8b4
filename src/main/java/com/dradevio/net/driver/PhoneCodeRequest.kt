/*
 * Holds a phone number, biz code, code and type for a phone verification request, both in Gson
 * form and as delimited text.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 手机号验证码请求
 */
class PhoneCodeRequest(@SerializedName("phoneNumber") val phoneNumber:String,
                       @SerializedName("bizCode") val bizCode:Int,
                       @SerializedName("code") val code:String,
                       @SerializedName("type") val type:Int) : BaseBean() {
    
    /**
     * Built once during construction, after the constructor properties are set, so describe
     * returns the same text on every call.
     */
    private val requestBody =  DelimitedBuilder("3044").apply {
        append(phoneNumber)
        append(bizCode)
        append(code)
        append(type)
    }

    override fun describe(): String {
        return requestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
