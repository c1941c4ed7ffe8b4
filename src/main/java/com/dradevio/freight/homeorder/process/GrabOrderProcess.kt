/*
 * Loads one freight order's detail by id and grabs it for the driver on the detail screen.
 * `loadOrderDetail` cancels any request in flight, queries by `orderId` and either stores the
 * model and passes it to the listener, or shows the error and finishes the activity. `setOrder`
 * stores a model passed in, or starts that load when given null. `grabOrder` needs a stored model.
 * It runs an `OrderGrabTask` whose success opens the freight order main screen, sends two intents
 * and finishes the activity. `release` cancels both tasks and should be called when the screen
 * goes away.
 */
package com.dradevio.freight.homeorder.process

import android.content.Intent
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderGrabTask
import com.dradevio.freight.homeorder.GrabOrderDetailActivity
import com.dradevio.net.freight.order.FreightOrderResponse
import com.dradevio.net.freight.order.OrderIdRequest
import com.dradevio.net.freight.order.OrderStatusTask2
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/**
 * 重新获取抢单详情，抢单逻辑
 */
class GrabOrderProcess(
    val activity: GrabOrderDetailActivity,
    private val orderId: String
) {

    /**
     * 请求对象
     */
    private var request: OrderStatusTask2? = null

    /**
     * 抢单请求对象
     */
    private var grabRequest: OrderGrabTask? = null
    private val app = AppUtils.getUuApplication(activity)


    /**
     * Only notified after a successful load; if it is still unset when the response arrives, the
     * model is stored but no one is told.
     */
    private var listener: OnOrderReadyListener? = null

    /**
     * Written by `setOrder` or by each load result, including null; `grabOrder` later reads it
     * with `!!`, relying on its own null check at entry.
     */
    private var orderModel: FreightOrderModel? = null

    /**
     * Cancels the pending grab task and drops the reference, so both `grabOrder` and `release` can
     * call this repeatedly.
     */
    private fun releaseGrabRequest() {
        grabRequest?.cancelRequest()
        grabRequest = null
    }

    /**
     * Cancels the detail task in flight and clears the field; does nothing when no request exists.
     */
    private fun cancelRequest() {
        request?.let {
            it.cancel()
            request = null
        }
    }

    /**
     * A second call cancels the first request, so only the latest response can update `orderModel`
     * or reach the listener.
     */
    fun loadOrderDetail() {
        cancelRequest()
        request = OrderStatusTask2(activity, true)
        val param = OrderIdRequest(orderId)
        request?.enqueue(param) { e ->
            if (e.isValid) { // 接口调用成功
                // The safe cast means a valid response with null data, or with no model inside,
                // takes the else branch, which shows the message and closes the page.
                val model = (e.data as FreightOrderResponse?)?.orderModel
                orderModel = model
                if (model != null) {
                    listener?.onOrderReady(model)
                } else {
                    AppUtils.showToast(activity, e.message)
                    activity.finish()
                }
            } else { // 接口调用失败（直接提示错误信息 退出页面）
                AppUtils.showToast(activity, e.message)
                activity.finish()
            }
        }
    }

    /**
     * A non-null order is stored without notifying the listener; only the null case goes through
     * the network and `onOrderReady`.
     */
    fun setOrder(order: FreightOrderModel?) {
        if (order == null) {
            loadOrderDetail()
        } else {
            orderModel = order
        }
    }

    fun release() {
        cancelRequest()
        releaseGrabRequest()
    }

    fun setListener(callback: OnOrderReadyListener) {
        listener = callback
    }

    /**
     * 抢单
     */
    fun grabOrder() {
        // Every later `!!` on `orderModel` in this method and its callbacks depends on this early
        // return.
        if (orderModel == null) {
            AppUtils.showToast(activity, "订单信息获取失败")
            return
        }

        // 重新初始化
        releaseGrabRequest()
        grabRequest = OrderGrabTask(activity, object : NetConnectionHelper.NetCallback {

            override fun onStart(connection: Any) {

            }

            // On success the order is treated as taken: open the order main screen, notify other
            // screens through intents, then close this detail page.
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                AppUtils.showToast(activity, "抢单成功")

                val inten = IntentRouter.createFreightOrderMain(
                    activity,
                    orderModel!!.fromAddress,
                    orderModel!!.payStatus,
                    orderModel!!.level
                )
                ActivityLauncher.startActivity(activity, inten)
                // 发送更新了订单广播
                AppUtils.startIntent(activity, Intent("update_my_order"))
                val intent = Intent("ACTION_GRAB_ORDER_SUCCESS")
                intent.putExtra("orderId", orderModel!!.fromAddress)
                AppUtils.startIntent(activity, intent)
                activity.finish()
            }

            // A failed grab only shows the server message and keeps the page open, so the user can
            // call `grabOrder` again.
            override fun onFail(connection: Any, mCode: BaseNetConnection.NetResult) {
                AppUtils.showToast(activity, mCode.message)
            }

        })
        // The model is attached to the task before `startRob`, so the task has it when the request
        // starts.
        grabRequest?.orderModel = orderModel
        // Five fields of the stored model are passed in this order: `fromAddress`, `sortOrder`,
        // `senderDistrict`, `level`, `updateTime`.
        grabRequest?.startRob(
            orderModel!!.fromAddress,
            orderModel!!.sortOrder,
            orderModel!!.senderDistrict,
            orderModel!!.level,
            orderModel!!.updateTime
        )
    }


    /**
     * Implemented by the screen to render the order once a load succeeds.
     */
    interface OnOrderReadyListener {
        fun onOrderReady(orderModel: FreightOrderModel)
    }
}
