/*
 * Request for action 13001 with the same four values and the same describe() order as
 * AssignOrderRequest3. Here every field, orderCode included, is serialized by Gson under
 * camel-case names, so the JSON body and the describe() text carry the same data.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class GrabOrderRequest(
    @SerializedName(value = "orderId")
    private val orderId: String,
    @SerializedName(value = "assignType")
    private val assignType: Int,
    @SerializedName(value = "source")
    private val source: Int,
    @SerializedName(value = "orderCode")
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
        return "13001"
    }
}
