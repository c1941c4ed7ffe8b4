/*
 * Submits an order with a code over the legacy connection. It resets the connection, joins api
 * code 3027, the order id and the encoded code with commas, and dispatches that body. When
 * buildParams returns null it reports a parameter error to the callback instead of sending.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.common.CommonUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

@Deprecated("替换为retrofit")
class SubmitOrderTask(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, false, "正在提交，请稍候...", callback) {
    fun submitOrder(orderID: String, code: String?) {
        super.resetRequest()
        val params = buildParams(
            "3027" + "," + orderID + "," + CommonUtils.encodeValue(code),
            1
        )
        if (null != params) {
            super.dispatchRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            callback?.onFailure(
                this,
                NetResult.paramError()
            )
        }
    }
}
