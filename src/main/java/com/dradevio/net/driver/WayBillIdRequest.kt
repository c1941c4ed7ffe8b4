/*
 * Waybill request under code 3073.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class WayBillIdRequest(
    //订单Id
    orderId: String,
) : BaseBean() {

    /**
     * Copies the orderId constructor argument. Gson writes it as "wayBillId", and describe appends
     * it as the only value.
     */
    @SerializedName("wayBillId")
    val wayBillId: String = orderId

    override fun describe(): String {
        return DelimitedBuilder("3073").apply {
            append(wayBillId)
        }.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
