/*
 * Sends an order status change built from Bundle values through a StatusUpdateTask and forwards
 * the response to the inherited callback with data and type. execute cancels any held request
 * before enqueueing, and the response lambda calls releaseRequest first, so the field is already
 * null when the callback runs.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.net.driver.OrderStatusRequest
import com.dradevio.net.driver.StatusUpdateTask
import com.dradevio.services.task.TaskRequest

class OrderActionTask<T : Any?>(
    context: Context?, data: T, type: Int
) : TaskRequest<T>(context!!, data, type) {
    private var request: StatusUpdateTask? = null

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
        val action: Int = param.getInt("action", 0)
        val isAssignment: Int = param.getInt("isAssignment", 0)
        val orderId = param.getString("orderID") ?: ""
        this.releaseRequest()
        // This local request shadows the field, hence this.request below for the task; action is
        // sent as its decimal text, so a missing action key becomes "0".
        val request = OrderStatusRequest(orderId, action.toString(), isAssignment)

        this.request = StatusUpdateTask(context)
        this.request?.enqueue(request) { response ->
            releaseRequest()
            val result = NetResult(response.code, response.message)
            if (response.isValid) {
                callback?.onFailure(data, type, result)
            } else {
                callback?.onSuccess(data, type, result)
            }
        }
    }
}
