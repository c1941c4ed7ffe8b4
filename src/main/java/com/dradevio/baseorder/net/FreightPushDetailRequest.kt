/*
 * Single-field request bean: Gson writes the order id under orderId. toString delegates to
 * describe, which gives the freight push detail api name followed by that id.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class FreightPushDetailRequest(@SerializedName("orderId") private val orderId: String) :
    BaseBean() {


    val apiName: String
        get() = "uu_freight_push_detail"

    override fun describe(): String {
        return DelimitedBuilder(apiName).apply {
            append(orderId)
        }.toString()
    }

    override fun toString(): String {
        return describe()
    }

}
