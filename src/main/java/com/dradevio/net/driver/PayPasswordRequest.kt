/*
 * Copies five values out of a PayPasswordReq into serialized fields. describe() joins them in
 * declaration order into a DelimitedBuilder string headed by 3035, and toString returns that
 * string.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.req.PayPasswordReq
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class PayPasswordRequest(val payPasswordReq: PayPasswordReq) : BaseBean() {

    /**
     * Each field reads the PayPasswordReq property on its right once, at construction. Later
     * changes to payPasswordReq do not reach this request.
     */
    @SerializedName("actionType")
    private val actionType = payPasswordReq.phone

    @SerializedName("oldPassword")
    private val oldPassword = payPasswordReq.password

    @SerializedName("validateCode")
    private val validateCode = payPasswordReq.verifyCode

    @SerializedName("loginPassword")
    private val loginPassword = payPasswordReq.deviceId

    @SerializedName("payPassword")
    private val payPassword = payPasswordReq.oldPassword

    /**
     * The append order fixes where each value sits in the sent string, so reordering these lines
     * changes what the server receives.
     */
    override fun describe(): String {
        DelimitedBuilder("3035").let {
            it.append(actionType)
            it.append(oldPassword)
            it.append(validateCode)
            it.append(loginPassword)
            it.append(payPassword)
            return it.toString()
        }
    }

    override fun toString(): String {
        return describe()
    }
}
