/*
 * Request for the function named "uu_freight_order_detail" that carries only an order id;
 * describe() builds the text from both and toString() returns it.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderDetailRequest(
    @SerializedName("orderId")
    private val orderId: String,
) : BaseBean() {
    val functionName: String
        get() = "uu_freight_order_detail"

    override fun describe(): String {
        val uuRequestBody = DelimitedBuilder(functionName)
        // The order id is the sole field after the function name.
        uuRequestBody.append(orderId)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
