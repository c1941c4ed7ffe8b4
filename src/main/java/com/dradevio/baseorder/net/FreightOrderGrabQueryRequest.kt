/*
 * Query request whose Gson body holds only OrderID, because distance and timeStamp are transient.
 * describe(), which toString() also returns, appends the order id, distance and timestamp in that
 * order after the action code uu_freight_order_grab_query.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 货运抢单查询请求
 */
class FreightOrderGrabQueryRequest(
    @SerializedName(value = "OrderID")
    val orderId: String,
    @Transient
    val distance: String,
    @Transient
    val timeStamp: Long
) : BaseBean() {

    override fun describe(): String {
        val body = DelimitedBuilder(getActionCode())
        body.append(orderId)
        body.append(distance)
        body.append(timeStamp)
        return body.toString()
    }

    override fun toString(): String {
        return describe()
    }

    fun getActionCode(): String {
        return "uu_freight_order_grab_query"
    }
}
