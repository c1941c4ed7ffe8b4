/*
 * Pairs an order id with an integer phone type. Gson writes them as orderID and phoneType, and
 * describe(), returned by toString(), appends them in that order after the tag "3116".
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 订单电话类型请求体
 */
class OrderPhoneTypeRequest2(
    @SerializedName(value = "orderID")
    val orderId: String,
    @SerializedName(value = "phoneType")
    val phoneType: Int
) : BaseBean() {
    override fun describe(): String {
        val builder = DelimitedBuilder("3116")
        builder.append(orderId)
        // phoneType goes in as an Int, not text.
        builder.append(phoneType)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
