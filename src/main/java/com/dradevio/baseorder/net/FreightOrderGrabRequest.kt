/*
 * Carries a single orderId, serialized under orderId, so the JSON body and the text hold the same
 * value. describe() and toString() produce the action code uu_freight_order_grab followed by that
 * id, built with DelimitedBuilder.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 货运抢单请求
 */
class FreightOrderGrabRequest(
    @SerializedName(value = "orderId")
    val orderId: String
) : BaseBean() {

    override fun describe(): String {
        val body = DelimitedBuilder(getActionCode())
        body.append(orderId)
        return body.toString()
    }

    override fun toString(): String {
        return describe()
    }

    fun getActionCode(): String {
        return "uu_freight_order_grab"
    }
}
