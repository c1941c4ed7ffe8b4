/*
 * Submits an order by sending the payload's comma-joined string through NetConnection. When the
 * parameters cannot be built, it reports a parameter error to the callback.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

@Deprecated("替换为retrofit")
class SubmitOrderRequest(
    context: Context?,
    callback: NetCallback?
) : NetConnection(context, false, false, "正在提交，请稍候...", callback) {

    fun submit(noReq: SubmitOrderPayload) {
        reset()
        val params = buildParams(noReq.toString(), 1)
        if (params != null) {
            sendRequest(app.baseSystemConfig.baseUrl, 1, params)
        } else {
            val netCallback: NetCallback? = callback
            netCallback?.onFailure(this, NetResult.paramError())
        }
    }

    @Deprecated("替换为retrofit")
    class SubmitOrderPayload(
        private val Action: String,
        private val Order: String,
        private val status: Int
    ) {
        override fun toString(): String {
            // After the fixed leading value, the fields are joined in the order Order, Action,
            // status, not in constructor order.
            return "3018,$Order,$Action,$status"
        }
    }
}
