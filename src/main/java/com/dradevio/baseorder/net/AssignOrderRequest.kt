/*
 * Builds the request text for function code "3054" from an order's id, assign type, source and
 * order code; describe() produces it and toString() returns the same text.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class AssignOrderRequest(
    @SerializedName("orderId")
    private val orderId: String,
    @SerializedName("assignType")
    private val assignType: Int,
    @SerializedName("source")
    private val source: Int,
    @SerializedName("orderCode")
    private val orderCode: String,
) : BaseBean() {
    val functionName: String
        get() = "3054"

    override fun describe(): String {
        // The builder starts from the function code and the four appends follow constructor order,
        // so reordering them changes the resulting text.
        val uuRequestBody = DelimitedBuilder(functionName)
        uuRequestBody.append(orderId)
        uuRequestBody.append(assignType)
        uuRequestBody.append(source)
        uuRequestBody.append(orderCode)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
