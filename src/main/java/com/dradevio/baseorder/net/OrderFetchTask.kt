/*
 * Fetches one order through the legacy NetConnection. fetchOrder() joins prefix 3023, order id,
 * type and last request time with commas and dispatches them to the system config URL, or reports
 * a parameter error. postProcess() copies Body.SendMsg into the result message before the base
 * processing runs.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper

@Deprecated("替换为Retrofit")
class OrderFetchTask(
    context: Context?,
    listener: NetConnectionHelper.NetCallback?
) : NetConnection(context, true, false, "正在获取，请稍候...", listener) {
    /**
     * @param orderId 订单号
     */
    fun fetchOrder(orderId: String, type: String, lastRequestTime: Int) {
        super.onPrepare()
        // For order 123, type 2 and time 0, the string is 3023,123,2,0.
        val vars = buildParams(
            "3023," + orderId
                    + "," + type + "," + lastRequestTime, 1
        )
        // buildParams can return null; the listener then gets paramError and no request is sent.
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
        val bodyJson = mCode.json
        if (bodyJson != null && !bodyJson.isNull("Body")) {
            mCode.message = (bodyJson.optJSONObject("Body").optString("SendMsg"))
        }
        return super.postProcess(mCode)
    }
}
