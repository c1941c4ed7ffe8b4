/*
 * Submits order information under action 3059 by passing the comma-joined string
 * "3059,orderId,info" to buildParams. orderId is kept so the callback can read it, and ParseData
 * adds nothing to the base parsing.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.common.CommonUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

@Deprecated("替换为retrofit")
class OrderSubmitRequest(context: Context?, callback: NetCallback?) : NetConnection(
    context, true, false, "正在提交,请稍后", callback
) {
    var orderId: String = ""

    fun submitOrder(orderId: String, info: String?) {
        this.orderId = orderId
        val sb = StringBuffer()
        sb.append("3059").append(",")
        sb.append(orderId).append(",")
        // info goes through CommonUtils.formatParam before being appended, and a null value is
        // passed straight to that call.
        sb.append(CommonUtils.formatParam(info))
        val params = buildParams(
            sb.toString(), 1
        )
        if (params != null) {
            super.postData(
                mApp.getBaseSystemConfig().baseUrl, 1, params
            )
        } else if (mCallback != null) {
            mCallback.onFailure(
                this,
                NetResult.paramError()
            )
        }
    }

    override fun ParseData(mCode: NetResult): NetResult {
        return super.ParseData(mCode)
    }
}
