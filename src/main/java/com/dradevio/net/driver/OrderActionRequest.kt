/*
 * Gson request body with an order ID and an action count; describe() and toString() both return
 * the same delimited string.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderActionRequest(
    @SerializedName("orderId") val orderId: String,
    @SerializedName("actionTimes") val actionTimes: Int
) : BaseBean() {

    override fun describe(): String {
        // The builder starts from "3070", then appends orderId and then actionTimes.
        val builder = DelimitedBuilder("3070")
        builder.append(orderId)
        builder.append(actionTimes)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }

}
