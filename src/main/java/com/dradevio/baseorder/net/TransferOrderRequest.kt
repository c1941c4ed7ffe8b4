/*
 * Sends an order transfer as a NetConnection that shows a progress message, packing a fixed code
 * and the transfer fields into one comma-joined parameter string.
 */
package com.dradevio.baseorder.net

import android.content.Context
import com.dradevio.system.app.SystemConfigAccessor
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult

/*
 * 转单
 */
class TransferOrderRequest(context: Context?, listener: NetCallback?) :
    NetConnection(context, true, true, "正在提交中，请稍后...", listener) {
    var orderId: String? = null

    /**
     * 开始请求
     *
     * @param orderId
     * 订单ID
     */
    fun submitTransfer(
        orderId: String?,
        ActionType: String,
        PayMoney: String,
        payType: Int,
        TransferReason: String,
        TransferReasonType: String
    ) {
        // Resets the connection so each submission starts clean.
        super.reset()
        this.orderId = orderId
        val parameters: List<NameValuePair>? =
            buildParams("3031," + this.orderId + "," + ActionType + "," + PayMoney + "," + payType + "," + TransferReason.replace(",", "，") + "," + TransferReasonType, 1)
        if (parameters != null) {
            super.sendRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, parameters)
        } else {
            // When buildParams returns null, the listener gets paramError and no request is sent.
            listener?.onFailure(this, NetResult.paramError())
        }
    }
}
