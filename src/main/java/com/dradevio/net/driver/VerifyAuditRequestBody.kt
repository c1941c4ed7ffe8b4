/*
 * Audit result request where two Gson names differ from the property names: code maps to
 * auditResultCode and msg to auditResultMsg. describe() builds the delimited form.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 认证审核接口
 */
class VerifyAuditRequestBody(
    @SerializedName("bizId")
    val bizId: String,
    @SerializedName("verifyType")
    val verifyType: Int,
    @SerializedName("auditResultCode")
    val code: String,
    @SerializedName("auditResultMsg")
    val msg: String,
    @SerializedName("source")
    val source: Int
) : BaseBean() {
    override fun describe(): String {
        // After code 3082 the five fields follow in declaration order, from bizId to source, and
        // toString returns the same text.
        val bizContent = DelimitedBuilder("3082")
        bizContent.append(bizId)
        bizContent.append(verifyType)
        bizContent.append(code)
        bizContent.append(msg)
        bizContent.append(source)
        return bizContent.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
