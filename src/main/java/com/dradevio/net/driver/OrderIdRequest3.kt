/*
 * Turns an order id into a DelimitedBuilder string headed by the code 3069. toString returns the
 * same text.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderIdRequest3(@SerializedName("orderId") val orderId: String) : BaseBean() {

    override fun describe(): String {
        DelimitedBuilder("3069").let {
            it.append(orderId)
            return it.toString()
        }
    }

    override fun toString(): String {
        return describe()
    }
}
