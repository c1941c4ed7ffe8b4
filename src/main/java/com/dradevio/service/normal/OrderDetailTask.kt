/*
 * Sends one order confirmation request built from the OrderID and SubOrderIds strings of a Bundle,
 * and reports the network result through the callback inherited from TaskRequest, passing back the
 * data and type given at construction. start() issues the request and cancel() stops it. Each
 * start() first cancels any request still pending, so an instance never has more than one in
 * flight.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection
import com.dradevio.net.driver.DriverOrderSubRequest
import com.dradevio.net.driver.ConfirmAssignedOrderTask
import com.dradevio.services.task.TaskRequest

class OrderDetailTask<T>(
    context: Context?,
    data: T,
    type: Int
) : TaskRequest<T>(context!!, data, type) {

    private var orderRequest: ConfirmAssignedOrderTask? = null

    fun cancel(){
        cancelRequest()
    }

    private fun cancelRequest(){
        orderRequest?.cancel()
        orderRequest = null
    }

    fun start(params: Bundle?) {
        if (params == null) {
            val netResult = BaseNetConnection.NetResult.unknownError()
            netResult.message = "数据有问题"
            callback?.onSuccess(data, type, netResult)
            return
        }

        // Absent keys become empty strings, so the request is still sent instead of stopping here.
        val orderId = params.getString("OrderID")?: ""
        val subOrderIds = params.getString("SubOrderIds")?: ""

        cancelRequest()
        val request = DriverOrderSubRequest(orderId, subOrderIds)
        orderRequest = ConfirmAssignedOrderTask(context)
        orderRequest?.enqueue(request) {
            // Drops the finished request's reference once the reply arrives, so a later cancel()
            // has nothing left to stop.
            cancelRequest()
            val netResult = BaseNetConnection.NetResult(it.code, it.message)
            if (it.isValid) {
                callback?.onFailure(data, type, netResult)
            } else {
                callback?.onSuccess(data, type, netResult)
            }
        }
    }

}
