/*
 * Sends an order content update through the legacy NetConnection. updateOrder() joins prefix 3050,
 * the order id and sGoodsPic with commas, with sGoodsPic passed through CommonUtils.nullToEmpty.
 * It dispatches them to the system config URL, or reports paramError when buildParams returns
 * null.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.common.CommonUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper

@Deprecated("替换为retrofit")
class OrderUpdateTask(
    context: Context?,
    listener: NetConnectionHelper.NetCallback?
) : NetConnection(context, false, true, "", listener) {
    /**
     * 更新订单内容
     *
     * @param orderID 订单号
     */
    fun updateOrder(orderID: String, sGoodsPic: String?) {
        super.onPrepare()
        // For order A1 and picture pic.jpg, the string is 3050,A1,pic.jpg.
        val vars = buildParams(
            "3050," + orderID
                    + "," + CommonUtils.nullToEmpty(sGoodsPic), 1
        )
        if (vars != null) {
            dispatchRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, vars)
        } else {
            listener?.onFailure(this, NetResult.paramError())
        }
    }

    /**
     * 后期数据处理
     *
     * @param mCode 服务端返回数据
     */
    @Throws(Exception::class)
    protected override fun postProcess(mCode: NetResult): NetResult {
        // Adds no handling of its own; the result is whatever NetConnection's postProcess returns.
        return super.postProcess(mCode)
    }
}
