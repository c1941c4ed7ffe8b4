/*
 * Submits the service-state change for a wait order and opens the dialogs that the server's answer
 * can lead to. `bindOrder` stores the order. `submitStartRequest` maps its order type to a status
 * code, sends an `OrderSubmitTask` and routes the result: success refreshes the host, and failures
 * go to a cancelled notice, a host refresh, the cancel dialog or a toast. The activity is taken
 * from the fragment once, at construction, and the dialogs are built on it. `dismissDialogs`
 * cancels the pending request and closes the dialogs when the page is released.
 */
package com.dradevio.waithelp.process

import android.app.Activity
import app.order.listener.OrderPanel
import app.order.listener.OrderStateListener
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.baseorder.net.OrderSubmitTask
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.dialog.LocationUpdateDialog
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.waithelp.fragment.BaseWaitOrderDetailFragment
import dialog.DialogBuilder

/**
 * 等待订单流程处理类
 */
class WaitOrderProcess(private val fragment: BaseWaitOrderDetailFragment?) {
    /**
     * Stays null when the fragment is null, and then `showCancelDialog` and `showCancelledNotice`
     * throw on `activity!!`.
     */
    private var activity: Activity? = null
    private var order: OrderModel? = null

    /**
     * Holds at most one submission; `releaseRequest` cancels the previous one before each new
     * send.
     */
    var request: OrderSubmitTask? = null


    // 取消弹框
    var cancelDialog: LocationUpdateDialog? = null

    // 提示弹框
    private var processDialog: DialogBuilder<Any?>? = null

    init {
        if (fragment != null) {
            activity = fragment.activity
        }
    }

    /**
     * Cancels the pending submission, then clears the field so the next send starts fresh.
     */
    private fun releaseRequest() {
        if (request != null) {
            request?.cancelRequest()
            request = null
        }
    }

    // 订单状态映射为提交用的状态码，无法映射时返回-1
    private val orderStatusCode: Int
        get() {
            if (order == null) {
                return -1
            }
            // Example: order type 4 gives 2 and order type 7 gives -1, which makes
            // `submitStartRequest` show a toast and refresh instead of sending.
            return when (order!!.orderType) {
                3 -> 1
                4 -> 2
                5 -> 3
                6 -> 4
                else -> -1
            }
        }

    /**
     * 通知宿主页面订单状态变化
     */
    private fun notifyHost() {
        // Reads the activity from the fragment each time rather than using the cached one, and
        // refreshes only an `OrderPanel` host.
        val orderPanel = fragment?.activity
        if (orderPanel is OrderPanel) {
            orderPanel.refreshView()
        }
    }

    /**
     * 设置最新的订单
     */
    fun bindOrder(order: OrderModel?) {
        this.order = order
    }

    /**
     * 显示取消订单层
     */
    fun showCancelDialog(popTitle: String?, payType: Int) {
        // Without a bound order no dialog is created.
        if (order == null) {
            return
        }
        // A new dialog is built on every call, replacing the stored reference.
        cancelDialog = LocationUpdateDialog(activity!!)
        cancelDialog?.show(order, popTitle, payType)
        cancelDialog?.setCallback(object : OrderStateListener {
            override fun onIdle() {
                val pageActivity = activity
                // Each callback first checks that the activity still exists and is not finishing,
                // since results can arrive after the page starts closing; `onIdle` shows the
                // cancelled notice, while `onBusy` and `onCode` refresh the host.
                if (pageActivity != null && pageActivity.isFinishing.not()) {
                    // 当前订单已被取消
                    showCancelledNotice()
                }
            }

            override fun onBusy() {
                val pageActivity = activity
                if (pageActivity != null && pageActivity.isFinishing.not()) {
                    notifyHost()
                }
            }

            override fun onCode(resultCode: Int) {
                val pageActivity = activity
                if (pageActivity != null && pageActivity.isFinishing.not()) {
                    notifyHost()
                }
            }
        })
        cancelDialog?.show()
    }

    /**
     * 取消订单提示
     */
    fun showCancelledNotice() {
        // The builder and its click listener are set up only once, and later calls reuse them.
        if (processDialog == null) {
            processDialog = DialogBuilder(activity!!)
            processDialog?.process?.apply {
                setButtonType(1)
                setSubTitle("用户已经取消订单,返回抢单大厅继续抢单吧~")
                setSureText("")
            }?.setClickListener { dialogProcess, which, _ -> onCancelDialogResult(this, dialogProcess, which) }
        }
        // Guards against showing the same notice twice.
        if (processDialog?.isShowing == false) {
            processDialog?.show()
        }
    }

    /**
     * 释放请求并关闭弹框
     */
    fun dismissDialogs() {
        // Cancels any pending submission, then closes whichever dialogs are visible; the dialog
        // references are kept.
        releaseRequest()
        if (cancelDialog != null && cancelDialog!!.isShowing) {
            cancelDialog?.dismiss()
        }
        if (processDialog != null && processDialog!!.isShowing) {
            processDialog?.dismiss()
        }
    }

    companion object {
        /**
         * Button 1 opens the main page with `Page` set to 0 and finishes the host activity; any
         * other button only closes the dialog. Always returns true.
         */
        private fun onCancelDialogResult(
            process: WaitOrderProcess,
            baseDialogProcess: BaseDialogProcess<*>?,
            which: Int
        ): Boolean {
            if (which == 1) {
                // 跳转抢单大厅
                val intent =
                    IntentRouter.createFreightMainDefault(process.activity)
                intent.putExtra("Page", 0)
                ActivityLauncher.startActivity(
                    process.activity,
                    intent
                )
                val hostFragment = process.fragment
                if (hostFragment != null) {
                    // `activity!!` throws if the fragment has already been detached.
                    hostFragment.activity!!.finish()
                }
            }
            return true
        }
    }

    /**
     * 提交订单服务状态
     */
    fun submitStartRequest() {
        // Nothing is sent without a bound order.
        if (order == null) {
            return
        }
        // The pending request is cancelled before the status check, so even an invalid state drops
        // it.
        releaseRequest()
        val orderStatusCode = orderStatusCode
        if (orderStatusCode == -1) {
            AppUtils.showToast(activity, "当前订单状态异常!")
            notifyHost()
            return
        }
        val connectionListener: NetCallback = object : NetCallback {
            override fun onStart(connection: Any) {}
            override fun onSuccess(connection: Any, mCode: NetResult) {
                notifyHost()
            }

            override fun onFail(connection: Any, mCode: NetResult) {
                // Failure routing by state: -11 shows the cancelled notice, -3007 refreshes the
                // host, -3007000 opens the cancel dialog with the server message, and anything
                // else shows the message as a toast.
                if (mCode.state == -11) {
                    showCancelledNotice()
                } else if (mCode.state == -3007) {
                    notifyHost()
                } else if (mCode.state == -3007000) {
                    // The cancel dialog takes its pay type from the task's `orderType`, and only
                    // when the callback's connection is an `OrderSubmitTask`.
                    if (connection is OrderSubmitTask) {
                        showCancelDialog(mCode.message, connection.orderType)
                    }
                } else {
                    AppUtils.showToast(activity, mCode.message)
                }
            }
        }
        request = OrderSubmitTask(
            activity,
            connectionListener
        )
        // Built from the order's `fromAddress`, `level` and `orderType` plus the mapped status
        // code.
        val finishReq = OrderFinishReq(
            order!!.fromAddress,
            order!!.level,
            orderStatusCode,
            "",
            order!!.orderType,
            1
        )
        // The order is passed as well as the request body.
        request?.startWithOrder(finishReq, order)
    }
}
