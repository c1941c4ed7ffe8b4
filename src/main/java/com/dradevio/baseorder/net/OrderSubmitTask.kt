package com.dradevio.baseorder.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.system.app.SystemConfigAccessor
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq

/**
 * Deprecated; the params are a comma-joined string with 3073 first and the order id second.
 */
@Deprecated("替换为Retrofit")
class OrderSubmitTask(
    context: Context?,
    listener: NetConnectionHelper.NetCallback?
) : NetConnection(context, true, true, "正在提交中，请稍后...", listener) {

    /** The extraFlag of the last finish request; callers pass it on to the cancel dialog. */
    var orderType = 0

    /** The state the last finish request moves the order to. */
    var orderState = 0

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
            dispatchRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, vars)
        } else {
            listener?.onFailure(this, NetResult.paramError())
        }
    }

    /**
     * 提交订单状态 (3007 finish request)
     */
    fun startWithOrder(req: OrderFinishReq?, orderModel: OrderModel?) {
        super.onPrepare()
        orderType = req?.extraFlag ?: 0
        orderState = req?.state ?: 0
        val vars = if (req != null) buildParams(req.toString(), 1) else null
        if (vars != null) {
            dispatchRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, vars)
        } else {
            listener?.onFailure(this, NetResult.paramError())
        }
    }
}
