/*
 * Sends an order assignment reply through a BackgroundTask and shows the server message as a
 * toast. When a token is present and the application is not in the background, it also calls
 * setState(0) on the app function and starts an update_my_order intent via AppUtils, all before
 * notifying the inherited callback. Bundle values default to empty strings and 0, and any earlier
 * request is cancelled before the new one is enqueued.
 */
package com.dradevio.service.normal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.net.driver.BackgroundTask
import com.dradevio.net.driver.OrderAssignRequest
import com.dradevio.services.task.TaskRequest
import com.dradevio.system.app.BaseUserInfoAccessor
import com.milanix.beltanex.worker.utils.AppUtils

class OrderReplyTask<T : Any?>(
    context: Context?, data: T, type: Int
) : TaskRequest<T>(context!!, data, type) {
    private var request: BackgroundTask? = null

    private fun releaseRequest() {
        if (request != null) {
            request!!.cancel()
            request = null
        }
    }

    fun cancel() {
        releaseRequest()
    }

    fun execute(param: Bundle?) {
        if (param == null) {
            val result = NetResult.unknownError()
            result.message = "数据有问题"
            if (callback != null) {
                callback!!.onSuccess(data, type, result)
            }
            return
        }
        val orderId: String = param.getString("OrderID") ?: ""
        val subOrderIDs: String = param.getString("SubOrderIds") ?: ""
        // Read from the key replayState; when that key is absent the reply state sent is 0.
        val replyState: Int = param.getInt("replayState", 0)
        val reasonId: Int = param.getInt("reasonId", 0)
        releaseRequest()

        val request = OrderAssignRequest(orderId, replyState, reasonId, subOrderIDs)
        this.request = BackgroundTask(context)
        this.request?.enqueue(request) { response ->
            releaseRequest()
            // A null message gives an empty toast text; the toast appears for valid and invalid
            // responses alike.
            AppUtils.showToast(application, response.message ?: "")

            if (!TextUtils.isEmpty(BaseUserInfoAccessor.getToken())
                && !application.isInBackground()
            ) {
                application.getAppFunction().setState(0)
                AppUtils.startIntent(application, Intent("update_my_order"))
            }
            val result = NetResult(response.code, response.message)
            if (response.isValid) {
                callback?.onFailure(data, type, result)
            } else {
                callback?.onSuccess(data, type, result)
            }
        }
    }
}
