/*
 * Carries the driver, order, new state and code for a community delivery state update. Gson writes
 * each field under its annotated key, and describe, which toString reuses, passes apiName and the
 * same four values to DelimitedBuilder.
 */
package com.milanix.beltanex.worker.asyn.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 社区配送流转接口
 */
class CommunityOrderStateRequest(
    /**
     * 骑士id
     */
    @SerializedName("driverId")
    val driverId: String,
    /**
     * 订单id
     */
    @SerializedName("orderId")
    val orderId: String,
    /**
     * 订单状态
     */
    @SerializedName("state")
    val state: Int,
    @SerializedName("identiCode")
    val identifyCode: String
) : BaseBean() {

    val apiName: String
        get() = "uu_community_update_order_state"

    override fun toString(): String {
        return describe()
    }

    override fun describe(): String {
        // The append order driverId, orderId, state, identifyCode fixes the field order of the
        // described string.
        return DelimitedBuilder(apiName)
            .append(driverId)
            .append(orderId)
            .append(state)
            .append(identifyCode)
            .toString()
    }
}
