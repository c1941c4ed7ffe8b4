/*
 * Request body with a single driver id, serialized as "driverId"; describe() builds a
 * DelimitedBuilder string from the name "uu_freight_order_going" followed by that id.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class FreightGoingOrderRequest(@SerializedName("driverId") val driverId: String) :
    BaseBean() {
    override fun describe(): String {
        val con =
            DelimitedBuilder(requestName)
        con.append(driverId)
        return con.toString()
    }

    val requestName: String
        get() = "uu_freight_order_going"
}
