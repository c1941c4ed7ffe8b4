/*
 * Order-assignment request with two encodings. describe builds a delimited string that starts with
 * "3152" followed by the four fields, and toString returns it; the SerializedName keys apply only
 * when Gson serializes the object.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 订单指派
 */
class OrderAssignRequest(
    @SerializedName("orderID"   ) val orderId: String,
    @SerializedName("assignStatus" ) val assignStatus: Int,
    @SerializedName("reasonId"  ) val reasonId: Int,
    @SerializedName("subOrderIds"  ) val subOrderIds: String?
) : BaseBean() {
    override fun describe(): String {
        // The append order sets each field's position in the resulting string, so reordering these
        // lines changes what the receiver reads.
        val uuRequestBody = DelimitedBuilder("3152")
        uuRequestBody.append(orderId)
        uuRequestBody.append(assignStatus)
        uuRequestBody.append(reasonId)
        uuRequestBody.append(subOrderIds)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
