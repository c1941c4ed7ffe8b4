/*
 * Request bean for three values that describe appends after the constant 3023, in a fixed order.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

@StabilityInferred(parameters = 0)
class SendVerifyCodeRequest(
    @SerializedName("orderId") val orderId: String,
    @SerializedName("sendType") private val sendType: String,
    @SerializedName("verifyType") val verifyType: Int,
) : BaseBean() {

    override fun toString(): String {
        return describe()
    }

    /**
     * The append order is orderId, sendType, verifyType; reordering these lines would change the
     * string that is sent.
     */
    override fun describe(): String {
        val builder = DelimitedBuilder("3023")
        builder.append(orderId)
        builder.append(sendType)
        builder.append(verifyType)
        return builder.toString()
    }

    /**
     * sendType is private, so this getter is the only way to read it from outside.
     */
    fun getType(): String {
        return sendType
    }
}
