/*
 * Fetches an order's completion details and hands them to an OrderEventHandler. At most one
 * DispatchTask is kept: each request cancels the previous one, and release cancels whatever is
 * still pending. A valid response delivers its completeBean; any other response delivers only the
 * server message.
 */
package com.dradevio.baseorder.process

import android.content.Context
import app.order.listener.OrderEventHandler
import com.dradevio.net.driver.DispatchTask
import com.dradevio.net.driver.OrderCompleteResponse
import com.dradevio.net.driver.OrderDetailRequest
import com.dradevio.retrofit2.bean.ApiResponse

/**
 *  获取订单完成信息流程
 */
class CompleteInfoProcess(mContext: Context) {
    private val context = mContext

    /**
     * The pending task, kept so the next request or release can cancel it; null when nothing is
     * outstanding.
     */
    private var completeInfoRequest: DispatchTask? = null

    companion object {
        /**
         * 加载的订单基础信息处理
         */
        private fun handleCompleteInfo(
            completeInfoCallBack: OrderEventHandler,
            response: ApiResponse<OrderCompleteResponse>
        ) {
            // A valid response goes to onOrderLoaded; anything else goes to onOrderChanged with
            // the server's message text.
            if (response.isValid) {
                completeInfoCallBack.onOrderLoaded(response.data.completeBean)
            } else {
                val message = response.message
                completeInfoCallBack.onOrderChanged(message)
            }
        }
    }


    private fun cancelRequest() {
        completeInfoRequest?.cancel()
        completeInfoRequest = null
    }

    /**
     * 获取订单完成信息
     */
    fun requestCompleteInfo(orderId: String, completeInfoCallBack: OrderEventHandler) {
        // The earlier task is cancelled before the new one replaces it, so only the latest order's
        // request stays live.
        cancelRequest()
        completeInfoRequest = DispatchTask(context).also {
            it.enqueue(OrderDetailRequest(orderId)) { response ->
                handleCompleteInfo(completeInfoCallBack, response)
            }
        }
    }

    /**
     * Meant for the owner's teardown, so a late response is not delivered after the screen is
     * gone.
     */
    fun release() {
        cancelRequest()
    }

}
