/*
 * Holds the order and driver ids for an order-detail request, sent by Gson under those names.
 * describe, and toString through it, joins the relative URL, order id and driver id with
 * DelimitedBuilder.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 订单详情请求参数
 *
 */
class OrderDetailBody(
    @field:SerializedName("orderId")
    private val orderId: String,
    @field:SerializedName("driverId")
    private val driverId: String,
) : BaseBean() {

    override fun describe(): String {
        // The fixed relative URL starts the string, and the two ids follow in that order.
        val uuRequestBody = DelimitedBuilder(getRelativeUrl())
        uuRequestBody.append(orderId)
        uuRequestBody.append(driverId)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }

    fun getRelativeUrl(): String {
        return "uu_community_order_detail"
    }
}
