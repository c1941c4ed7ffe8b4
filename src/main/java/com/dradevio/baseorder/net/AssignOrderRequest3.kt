/*
 * Builds the request bean for action 13003. Gson serializes OrderID, AssignType and Source, but
 * orderCode is transient, so it appears only in the describe() text. That text starts with the
 * action code and then appends the four values in order.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class AssignOrderRequest3(
    @SerializedName(value = "OrderID")
    private val orderId: String,
    @SerializedName(value = "AssignType")
    private val assignType: Int,
    @SerializedName(value = "Source")
    private val source: Int,
    @Transient
    private val orderCode: String
) : BaseBean() {

    override fun describe(): String {
        val body = DelimitedBuilder(getActionCode())
        body.append(orderId)
        body.append(assignType)
        body.append(source)
        body.append(orderCode)
        return body.toString()
    }

    override fun toString(): String {
        return describe()
    }

    fun getActionCode(): String {
        return "13003"
    }
}
