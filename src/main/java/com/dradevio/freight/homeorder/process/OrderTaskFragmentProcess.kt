/*
 * Keeps one activity's list of in-progress freight orders and reloads it when other screens signal
 * a change. A receiver registered at construction listens for two actions. It reloads right away
 * when the activity is on top, or otherwise sets `needRefresh` so that `refreshIfPending` reloads
 * later. `loadOrders` replaces the list only on success, records the count in the user info and
 * reports through `callback`. `release` must be called to unregister the receiver, since
 * registration happens in `init`.
 */
package com.dradevio.freight.homeorder.process

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.freight.order.EmptyRequestParam
import com.dradevio.net.freight.order.FreightNearOrderListResult
import com.dradevio.net.freight.order.FreightOrderListByStateRequest
import com.dradevio.system.app.AppServices

class OrderTaskFragmentProcess(val activity: Activity) {

    /**
     * 请求对象
     */
    private var request: FreightOrderListByStateRequest? = null
    private var callback: ResultCallback? = null

    /**
     * Replaced as a whole on each successful load; a failed load leaves the previous contents in
     * place.
     */
    private val orders = mutableListOf<FreightOrderModel>()

    /**
     * Both actions are handled the same way, so the reload is never run for a hidden activity; it
     * is deferred instead.
     */
    private val callbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "update_my_order") {
                if (AppUtils.isActivityOnTop(
                        AppServices.getInstance(),
                        activity.javaClass
                    )
                ) {
                    loadOrders()
                } else {
                    // The change is remembered rather than loaded now; `refreshIfPending` picks it
                    // up once the activity can show the result.
                    needRefresh = true
                }

            } else if (TextUtils.equals(
                    intent.action, "push_order_state_change_action"
                )
            ) {
                if (AppUtils.isActivityOnTop(
                        AppServices.getInstance(),
                        activity.javaClass
                    )
                ) {
                    loadOrders()
                } else {
                    needRefresh = true
                }

            }
        }
    }

    /**
     * Set by the receiver while the activity is not on top, and cleared only by a successful load.
     */
    private var needRefresh: Boolean = false

    /**
     * Returns the backing list itself, so a caller holding it sees it cleared and refilled by
     * later loads.
     */
    fun getOrders(): List<FreightOrderModel> {
        return orders
    }

    fun release() {
        unregisterReceiver()
        cancelRequest()
    }

    private fun cancelRequest() {
        request?.cancel()
    }

    /**
     * Cancels the previous request first, so overlapping broadcasts result in one delivered
     * response.
     */
    fun loadOrders() {
        cancelRequest()
        request = FreightOrderListByStateRequest(activity, false)
        request?.enqueue(EmptyRequestParam()) { e ->
            if (e.isValid) {
                // Cleared only on success, so after a failed load a pending refresh stays set and
                // `refreshIfPending` retries it.
                needRefresh = false
                orders.clear()
                orders.addAll((e.data as FreightNearOrderListResult).orderList)

                // The stored count follows the list; e.g. a result of 3 orders sets the
                // going-order number to 3.
                AppServices.getCustomUserInfo2().setGoingOrderNum(orders.size)

                callback?.onResult(true)
            } else {
                AppUtils.showToast(activity, e.message)
                callback?.onResult(false)
            }
        }
    }

    private fun unregisterReceiver() {
        AppUtils.unregisterReceiver(activity, callbackReceiver)
    }

    private fun registerReceiver() {
        AppUtils.registerReceiver(activity, callbackReceiver,
            IntentFilter().apply {
                addAction("update_my_order")
                addAction("push_order_state_change_action")
            })
    }

    /**
     * Reloads only when a broadcast arrived while the activity was not on top, or when a load
     * since then has failed.
     */
    fun refreshIfPending() {
        if (needRefresh) {
            loadOrders()
        }
    }

    fun setCallback(callback: ResultCallback) {
        this.callback = callback
    }

    /**
     * Registration happens before `setCallback` can run; a broadcast that arrives first still
     * loads orders, but no callback hears the result.
     */
    init {
        registerReceiver()
    }

    interface ResultCallback {
        // success 订单数据有无更新过
        fun onResult(success: Boolean)
    }
}
