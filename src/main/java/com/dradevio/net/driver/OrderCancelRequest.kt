/*
 * Holds an order id and a reason, serialized by Gson, and renders both as delimited text after a
 * fixed code.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * Gson keys differ from property names: orderId is written as orderID and reason as note.
 */
@StabilityInferred(parameters = 0)
class OrderCancelRequest (
    @SerializedName("orderID")
    val orderId: String,
    @SerializedName("note")
    val reason: String
) : BaseBean() {

    override fun describe(): String {
        // Output order is code, orderId, reason; reordering appends shifts the fields.
        val builder = DelimitedBuilder("3059")
        builder.append(orderId)
        builder.append(reason)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
