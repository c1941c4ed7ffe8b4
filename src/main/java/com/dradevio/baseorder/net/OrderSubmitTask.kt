package com.dradevio.baseorder.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper

/**
 * Deprecated; the params are a comma-joined string with 3073 first and the order id second.
 */
@Deprecated("替换为Retrofit")
class OrderSubmitTask(
    context: Context?,
    listener: NetConnectionHelper.NetCallback?
) : NetConnection(context, true, true, "正在提交中，请稍后...", listener) {
    /**
     * 提交订单
     *
     * @param orderId 订单号
     */
    fun submitOrder(orderId: String) {
        super.onPrepare()
        val vars = buildParams("3073,$orderId", 1)
        // buildParams can return null; the listener then gets a parameter error and no request is
        // sent.
        if (vars != null) {
            dispatchRequest(appHolder.getSession().userId, 1, vars)
        } else {
            listener?.onFailure(this, NetResult.paramError())
        }
    }
}
