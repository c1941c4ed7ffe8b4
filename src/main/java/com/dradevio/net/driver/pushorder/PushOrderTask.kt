/*
 * Sends the push-order subscribe body and keeps the parsed reply: requestOrders builds params from
 * the body's string and its Gson JSON and posts them to the configured base URL, while postProcess
 * parses the reply's Body field, when present, into response before the base class handles the
 * result, and orders reads through it.
 */
package com.dradevio.net.driver.pushorder

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.util.GsonUtil

class PushOrderTask(
    context: Context?,
    callback: NetCallback?
) : NetConnection(context, false, false, "", callback) {

    var response: PushOrderResponse? = null

    val orders: PushOrders?
        get() = response?.orders

    fun requestOrders(request: PushOrderSubscribeBody) {
        val params = buildParamsWithJson(
            request.toString(),
            1,
            GsonUtil.toJson(request)
        )

        if (params != null) {
            super.sendRequest(
                mApplication.baseSystemConfig.baseUrl,
                1,
                params
            )
        } else {
            // No request is sent; the callback gets a param error.
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    @Throws(Exception::class)
    override fun postProcess(mCode: NetResult?): NetResult {
        val json = mCode?.json
        if (json != null && !json.isNull("Body")) {
            val bodyJsonObject = json.optString("Body")
            this.response = PushOrderResponse(bodyJsonObject)
        }
        
        // Only a non-empty order list resets rangeStart.
        if ((this.response?.orders?.orderList?.size ?: 0) > 0) {
            rangeStart = 0
        }

        return super.postProcess(mCode)
    }
}
