/*
 * Fetches the URL of the page shown when an order ends. requestTerminatePage sends the order and
 * pick-up ids, and ParseData stores the returned TerminatePageUrl in terminatePageUrl.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.common.CommonUtils

/**
 * 结束页面【已废弃】
 */
@Deprecated("替换为retrofit")
@StabilityInferred(parameters = 0)
class TerminatePageTask(pContext: Context?, pCallback: NetCallback?) :
    NetConnection(pContext, true, false, "正在提交，请稍候...", pCallback) {
    //终止页链接
    var terminatePageUrl = ""

    /**
     * 请求结束页面
     */
    fun requestTerminatePage(orderId: String?, pickUpId: String?) {
        super.startRequest()
        // Both ids pass through CommonUtils.encode before being joined with commas after the fixed
        // command code.
        val mParams = buildParams(
            "3029,${CommonUtils.encode(orderId)},${
                CommonUtils.encode(pickUpId)
            }", 1
        )
        if (mParams != null) {
            super.sendRequest(mApplication.baseSystemConfig.baseUrl, 1, mParams)
        } else {
            if (callback != null) {
                callback!!.onFailure(
                    this,
                    NetResult.getEncryptError()
                )
            }
        }
    }

    /**
     * 重写数据返回数据处理
     */
    override fun ParseData(pCode: NetResult): NetResult {
        val mJson = pCode.json
        if (mJson != null && !mJson.isNull("Body")) {
            // optJSONObject yields null when Body is not an object, and optString yields an empty
            // string when the key is missing. So the URL is left unchanged in the first case and
            // set to empty in the second.
            val mBodyJsonObj = mJson.optJSONObject("Body")
            if (mBodyJsonObj != null) {
                terminatePageUrl = mBodyJsonObj.optString("TerminatePageUrl")
            }
        }
        return super.ParseData(pCode)
    }
}
