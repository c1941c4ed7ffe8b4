/*
 * Sends a command-style request for an order action through the base NetConnection. When the
 * response contains a JSON "Body" object, its title and content are kept in notice as a
 * RefuseOrderBean.
 */
package com.dradevio.orderspeaker.net

import android.content.Context
import order.refuse.RefuseOrderBean
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.system.app.SystemConfigAccessor

/**
 * 叫值班
 */
@Deprecated("替换为retrofit")
internal class SpeakOrderRequest(
    context: Context?,
    callback: com.alvirel.netlib.NetConnectionHelper.NetCallback?
) : NetConnection(context, false, true, "", callback) {

    /**
     * Stays null until a response with a Body object has gone through postProcess.
     */
    var notice: RefuseOrderBean? = null

    fun requestOrderAction(orderId: String, state: Int) {
        // The command key, order id and state are joined with commas, so order "A1" with state 2
        // gives "3121,A1,2".
        val list = buildParams("$CMD_KEY,$orderId,$state", 1)
        if (list != null) {
            super.request(SystemConfigAccessor.getSystemConfigUrl(), 1, list)
        } else {
            // When parameter building returns null, no request is sent and the callback gets a
            // parameter error instead.
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    override fun postProcess(mCode: NetResult): NetResult {
        val json = mCode.getJson()
        if (json != null && !json.isNull("Body")) {
            val obj = json.optJSONObject("Body")
            if (obj == null) {
                return super.postProcess(mCode)
            }
            val title = obj.optString("Title")
            val content = obj.optString("Content")
            notice = RefuseOrderBean(title, content)
        }
        return super.postProcess(mCode)
    }

    companion object {
        private const val CMD_KEY = "3121"
    }

}
