/*
 * Pairs an order id with optional sub-order ids as a request; Gson writes orderId under "orderID",
 * and describe() appends both values to a DelimitedBuilder created with "3050".
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class DriverOrderSubRequest(
    @SerializedName("orderID")
    val orderId: String,
    @SerializedName("subOrderIds")
    val subOrderIds: String?
) : BaseBean() {
    override fun describe(): String {
        val builder = DelimitedBuilder("3050")
        builder.append(orderId)
        // subOrderIds may be null and is passed to append as it is.
        builder.append(subOrderIds)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
