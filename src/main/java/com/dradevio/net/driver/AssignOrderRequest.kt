/*
 * Holds an order id and an assign type for Gson under the keys orderId and assignType, and renders
 * both as delimited text after a fixed code.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

@StabilityInferred(parameters = 0)
class AssignOrderRequest(
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("assignType")
    val assignType: Int
) : BaseBean() {

    override fun describe(): String {
        // The append order sets field positions in the output: code, then orderId, then
        // assignType.
        val b = DelimitedBuilder("3121")
        b.append(orderId)
        b.append(assignType)
        return b.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
