/*
 * Decides how an incoming smart-assign order reaches the worker, and keeps the latest such order
 * so it can be recovered later. fetchOrderStatus requests order details, then dispatchOrder picks
 * one of three routes. With no order model, it shows the in-app SmartAssignDialog. With an order
 * model and float-window permission, it shows NewOrderComeDialog over other apps; without that
 * permission, it starts an activity. The overlay dialog and a delayed flag together decide whether
 * the detail view is enabled and whether queued orders may be shown. The companion stores the
 * order as JSON, clears it by order id, and on restore either assigns an expired order or fetches
 * its details again.
 */
package com.veltavia.beltanex.worker.smartAssign

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.veltavia.beltanex.worker.smartAssign.handle.SmartAssignHandler
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.DateUtil
import com.dradevio.util.GsonUtil
import com.dradevio.util.IntentRouter

/**
 * 智能调单管理器：负责弹窗展示、状态保存与恢复、请求订单详情。
 */
class SmartAssignManager(private val app: BaseApplication) {
    private var dialog: NewOrderComeDialog? = null
    /**
     * While true, isDialogActive reports active even with no dialog showing; dismissDialog clears
     * it.
     */
    private var delayed: Boolean = false

    fun fetchOrderStatus(bean: SmartAssignOrderBean) {
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(netConnection: Any) {
                if (netConnection is OrderDetailTask) {
                    // The fetched order model is copied onto the bean, which decides which UI
                    // dispatchOrder picks.
                    bean.orderModel = netConnection.orderModel
                }
                dispatchOrder(bean)
            }

            override fun onFailure(
                netConnection: Any,
                mCode: BaseNetConnection.NetResult
            ) {
                // This failure state drops the order with no UI; any other failure still
                // dispatches using the bean's current orderModel.
                if (mCode.state == -3120100) {
                    return
                }
                dispatchOrder(bean)
            }
        }
        val task = OrderDetailTask(app, false, false, callback)
        // The request carries the bean's serviceType and subOrderIds along with its orderId.
        task.requestOrderWithRadius(bean.orderId, -1, null, bean.serviceType, bean.subOrderIds)
    }

    private fun dispatchOrder(bean: SmartAssignOrderBean) {
        // The in-app dialog needs a resumed, non-finishing activity; if there is none, the order
        // is shown nowhere.
        if (bean.orderModel == null) {
            val topActivity = app.pushService.resumedActivity
            if (topActivity != null && !topActivity.isFinishing) {
                SmartAssignDialog(topActivity, bean).show()
            }
        } else {
            if (AppUtils.hasFloatWindowPermission(app)) {
                showNewOrderDialog(bean)
            } else {
                openOrderActivity(bean)
            }
        }
    }

    private fun openOrderActivity(bean: SmartAssignOrderBean) {
        // Marks a new order and plays the ding before launching, passing the bean under the same
        // key used for the overlay intent.
        app.appFunction.setNewOrderState(1)
        AppServices.playDingSound()
        val intent = IntentRouter.createSmartAssignOrder(app)
        intent.putExtra("SmartAssignOrderBean", bean)
        ActivityLauncher.startContextActivity(app, intent)
    }

    private fun showNewOrderDialog(bean: SmartAssignOrderBean) {
        val intent = Intent().putExtra("SmartAssignOrderBean", bean)
        // A dialog that is already showing is reused with the new intent rather than stacking a
        // second one.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.updateIntent(intent)
        } else {
            dialog = NewOrderComeDialog(app, intent)
            // Closing the dialog re-runs refreshState, which re-enables detail and retries queued
            // orders.
            dialog?.setOnDismissListener { refreshState() }

            val success = dialog?.showSafely() ?: false
            // If show failed, isShowing is false and the state stays inactive; the fallback below
            // then only marks the order and plays the ding.
            refreshState()

            if (!success) {
                app.appFunction.setNewOrderState(1)
                AppServices.playDingSound()
            }
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        delayed = false
    }

    fun setDelayedAndRefresh(value: Boolean) {
        delayed = value
        refreshState()
    }

    /**
     * While active, detail is disabled; once inactive, queued orders get a chance to show.
     */
    private fun refreshState() {
        val isActive = isDialogActive()
        app.setDetailEnabled(!isActive)
        if (!isActive) {
            app.speakOrderUtils.tryShowOrder(false, true)
        }
    }

    /**
     * Only the overlay dialog and the delayed flag count here; SmartAssignDialog is not tracked.
     */
    fun isDialogActive(): Boolean {
        return (dialog != null && dialog!!.isShowing) || delayed
    }

    companion object {
        fun saveOrder(mApp: BaseApplication, smartAssignOrderBean: SmartAssignOrderBean) {
            // A single cache slot, so saving a new order overwrites the previous one.
            mApp.cacheManager.setLastSmartAssignOrderJson(GsonUtil.toJson(smartAssignOrderBean))
        }

        private fun parseOrder(app: BaseApplication): SmartAssignOrderBean? {
            val content = app.cacheManager.getLastSmartAssignOrderJson()
            return GsonUtil.fromJson(content, SmartAssignOrderBean::class.java)
        }

        /**
         * For example, pushAt 10_000 ms, waitDuration 30 and serverTime 25_500 give (40_000 -
         * 25_500) / 1000 = 14. Integer division truncates toward zero, so less than one second
         * left yields 0, which callers treat as expired.
         */
        fun getRemainingSeconds(context: Context, bean: SmartAssignOrderBean): Int {
            val serverTime = AppUtils.getServerTime(context)
            val pushAt = DateUtil.parseTimeMillis(0, bean.pushTime)
            val expired = pushAt + bean.waitDuration * 1000L
            return ((expired - serverTime) / 1000).toInt()
        }

        fun clearOrder(mApp: BaseApplication, orderId: String) {
            val savedOrder = parseOrder(mApp)
            if (savedOrder == null) {
                return
            }
            // The record is cleared only when the ids match, so a newer saved order is not wiped
            // by an older id.
            if (TextUtils.equals(savedOrder.orderId, orderId)) {
                mApp.cacheManager.setLastSmartAssignOrderJson("")
            }
        }

        fun restoreOrder(mApp: BaseApplication) {
            val bean = parseOrder(mApp)
            if (bean != null) {
                val counting = getRemainingSeconds(mApp, bean)
                // An expired order is assigned directly with a fresh handler; otherwise the app's
                // shared manager fetches its details again.
                if (counting <= 0) {
                    SmartAssignHandler(mApp).assignDirectly(mApp, bean)
                } else {
                    mApp.smartAssignManager.fetchOrderStatus(bean)
                }
            }
        }
    }
}
