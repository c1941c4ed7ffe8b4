/*
 * Wraps an order id as a request; Gson writes it under "orderId", and describe() appends it to a
 * DelimitedBuilder created with "3119", whose string toString() also returns.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class DriverOrderIdRequest(
    @SerializedName("orderId")
    val orderId: String
) : BaseBean() {
    override fun describe(): String {
        val builder = DelimitedBuilder("3119")
        builder.append(orderId)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
