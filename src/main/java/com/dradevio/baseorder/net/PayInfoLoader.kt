/*
 * Loads payment details for one order through NetConnection and exposes them as a PayInfo holder
 * once a response has been processed.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import org.json.JSONObject

@Deprecated("替换为retrofit")
class PayInfoLoader(context: Context?, callback: NetCallback?) : NetConnection(context, true, true, "请稍候...", callback) {
    var payInfo: PayInfo? = null
        private set

    fun loadPayInfo(orderId: String) {
        reset()
        // The action code and the order id form one comma-joined string; for example, order 88
        // gives 3111,88.
        val params = buildParams("3111,$orderId", 1)
        if (params != null) {
            sendRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    /**
     * Fills payInfo only when the response has a Body; otherwise the value from an earlier load,
     * or null, stays in place. Missing keys become empty strings through optString.
     */
    override fun postProcess(mCode: NetResult): NetResult {
        val json: JSONObject? = mCode.json
        if (json != null && !json.isNull("Body")) {
            val body = json.optJSONObject("Body")
            body?.let {
                payInfo = PayInfo()
                payInfo?.payMoney = body.optString("PayMoney")
                payInfo?.aliPayQr = body.optString("AliPayQr")
                payInfo?.wxPayQr = body.optString("WxPayQr")
                payInfo?.topPayNote = body.optString("TopPayNote")
                payInfo?.bottomPayNote = body.optString("BottomPayNote")
                payInfo?.payUserPhone = body.optString("PayUserPhone")
            }
        }
        return super.postProcess(mCode)
    }

    /**
     * Plain holder whose fields stay null until postProcess sets them.
     */
    class PayInfo {
        var payMoney: String? = null
        var aliPayQr: String? = null
        var wxPayQr: String? = null
        var topPayNote: String? = null
        var bottomPayNote: String? = null
        var payUserPhone: String? = null
    }

}
