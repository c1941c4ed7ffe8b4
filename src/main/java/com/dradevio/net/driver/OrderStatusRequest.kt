/*
 * Holds an order id, status and assignment type for StatusUpdateTask, both in Gson form and as
 * delimited text.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderStatusRequest(
    @SerializedName("orderId") val orderId: String,
    @SerializedName("status") val status: String,
    @SerializedName("assignType") val assignType: Int
) : BaseBean() {

    override fun describe(): String {
        // Example: orderId "A1", status "2" and assignType 1 are appended in that order after the
        // constant.
        val requestBody = DelimitedBuilder("3018").apply {
            append(orderId)
            append(status)
            append(assignType)
        }
        return requestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
