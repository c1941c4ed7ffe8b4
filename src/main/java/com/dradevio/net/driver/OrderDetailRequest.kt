/*
 * Request bean carrying one orderId, turned by describe into a DelimitedBuilder string started
 * with the constant 3125.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

@StabilityInferred(parameters = 0)
class OrderDetailRequest(@SerializedName("orderId") val orderId: String) :
    BaseBean() {
    /**
     * toString delegates to describe, so any caller that sends this object as a string gets the
     * builder output instead of a default object dump.
     */
    override fun toString(): String {
        return describe()
    }

    override fun describe(): String {
        val builder = DelimitedBuilder("3125")
        builder.append(orderId)
        return builder.toString()
    }
}
