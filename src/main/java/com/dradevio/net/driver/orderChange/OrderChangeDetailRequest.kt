/*
 * Request bean whose describe() text is the fixed event name followed by the order id, joined by
 * DelimitedBuilder; toString() returns the same text.
 */
package com.dradevio.net.driver.orderChange

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 获取订单变更详情请求
 */
class OrderChangeDetailRequest (
    @SerializedName("OrderId")
    private val orderId: String): BaseBean() {

    val eventName: String
        get() = "uu_order_changed_detail"

    override fun describe(): String = DelimitedBuilder(eventName).apply {
        append(orderId)
    }.toString()

    override fun toString(): String = describe()
}
