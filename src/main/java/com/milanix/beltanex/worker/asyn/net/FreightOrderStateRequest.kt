/*
 * Request body for a freight order state change. Gson writes orderId, state and identifyCode under
 * the keys orderId, state and authCode. describe, which toString also uses, joins apiName with
 * those three values in that order.
 */
package com.milanix.beltanex.worker.asyn.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class FreightOrderStateRequest(
    /**
     * 订单号
     */
    @SerializedName("orderId")
    val orderId: String,
    /**
     * 状态
     */
    @SerializedName("state")
    val state: Int,
    @SerializedName("authCode")
    val identifyCode: String
) : BaseBean() {
    val apiName: String
        get() = "uu_freight_order_state"

    override fun toString(): String {
        return describe()
    }

    override fun describe(): String {
        return DelimitedBuilder(apiName)
            .append(orderId)
            .append(state)
            .append(identifyCode)
            .toString()
    }
}
