/*
 * Carries real-name data: Gson uses the serialized names, while describe() and toString() give the
 * delimited string that DriverStatusTask3 sends as data.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 司机实名认证请求包
 */
class RealNameAuthRequestBody(
    @SerializedName("realName")
    val name: String,
    @SerializedName("certificateNumber")
    val idCard: String,
    @SerializedName("loginPassword")
    val password: String
) : BaseBean() {
    override fun describe(): String {
        // After code 3058 the fields follow in name, idCard, password order, so moving these lines
        // changes the string that is sent.
        val bizContent = DelimitedBuilder("3058")
        bizContent.append(name) //真实姓名
        bizContent.append(idCard) //身份证号
        bizContent.append(password) //密码
        return bizContent.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
