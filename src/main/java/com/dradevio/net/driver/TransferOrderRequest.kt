/*
 * An order transfer request that Gson serializes under the @SerializedName keys, and that toString
 * renders as DelimitedBuilder text starting with "3031".
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class TransferOrderRequest(
        @SerializedName("wayBillId")
        val orderId: String,
        @SerializedName("actionType")
        val ActionType: String,
        @SerializedName("payMoney")
        val PayMoney: String,
        @SerializedName("transferType")
        val transferType: Int,
        @SerializedName("transferReason")
        val TransferReason: String,
        @SerializedName("transferReasonType")
        val TransferReasonType: String,
) : BaseBean() {
    override fun describe(): String {
        // Append order is positional: orderId, ActionType, PayMoney, transferType, TransferReason,
        // TransferReasonType. Reordering these changes the text that is sent.
        val body = DelimitedBuilder("3031")
        body.append(orderId)
        body.append(ActionType)
        body.append(PayMoney)
        body.append(transferType)
        body.append(TransferReason)
        body.append(TransferReasonType)
        return body.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
