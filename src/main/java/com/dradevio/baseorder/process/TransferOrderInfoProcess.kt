/*
 * Tracks a single order while it is being transferred and steers the screen once the transfer
 * resolves. start stores a TransferListener and calls loadOrder. Its response either forwards the
 * live TransferOrder to the listener or opens the result screen through navigateToResult and
 * finishes the activity. A receiver registered at construction reloads or navigates when
 * broadcasts about the current orderId arrive. A confirmation dialog lets the user cancel the
 * transfer through a separate request, which reports back through onTransferStart. release
 * unregisters the receiver, cancels both requests and dismisses the dialog.
 */
package com.dradevio.baseorder.process

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.order.listener.TransferListener
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.dialog.GenericDialog
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.net.driver.DriverAccountQueryTask
import com.dradevio.net.driver.DriverProgressQueryTask
import com.dradevio.net.driver.TransferOrderResponse
import com.dradevio.net.driver.TransferOrderResponse.TransferOrder
import com.dradevio.net.driver.WayBillIdRequest
import com.dradevio.net.driver.WayBillRequest
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter

/**
 * 转单信息流程类
 *
 */
open class TransferOrderInfoProcess(val activity: AppCompatActivity) {
    var receiver: CallbackReceiver? = null
    var orderInfoRequest: DriverProgressQueryTask? = null
    var cancelRequest: DriverAccountQueryTask? = null
    /**
     * The last bean from a valid response; null before the first load or when the server returns
     * none. The receiver and openOrderDetail both read it.
     */
    private var orderInfo: TransferOrder? = null
    private var cancelDialog: GenericDialog<Any>? = null

    private var listener: TransferListener? = null
    /**
     * Overwritten by every loadOrder, and compared against each broadcast's "order" extra to
     * ignore other orders.
     */
    var orderId = ""

    companion object {

        /**
         * 取消转单
         */
        private fun handleCancelTransfer(
            detailCallback: TransferOrderInfoProcess,
            response: ApiResponse<*>
        ) {
            // A successful cancel shows a toast and calls onTransferStart on the listener; a
            // failure only shows the server message.
            if (response.isValid) {
                AppUtils.showToast(detailCallback.activity, "取消转单成功")
                detailCallback.listener?.onTransferStart()
            } else {
                AppUtils.showToast(detailCallback.activity, response.message)
            }
        }

        private fun onCancelDialogConfirm(
            detailCallback: TransferOrderInfoProcess,
            dialog: TitleDialogProcess<*>?,
            which: Int,
            data: Any?
        ): Boolean {
            // which == 1 is the "取消转单" button; every button returns true whether or not a request
            // is sent.
            if (which == 1) {
                detailCallback.requestCancel()
            }
            return true
        }
    }


    init {
        // The receiver is live from construction, before start supplies orderId, so until then it
        // compares broadcasts against an empty orderId.
        registerReceiver()
    }

    /**
     * Open so subclasses can change navigation. Callers pass type 1 when the transfer succeeded
     * and type 2, with a message, when it ended or failed.
     */
    open fun navigateToResult(orderId: String, type: Int, message: String?, transferType: Int) {
        val intent = IntentRouter.createTransPayResult(
            activity,
            orderId,
            type,
            message,
            transferType
        )
        ActivityLauncher.startActivity(activity, intent)
    }

    /**
     * 外部Activity释放处理
     */
    fun release() {
        receiver?.let {
            AppUtils.unregisterReceiver(activity, it)
        }
        cancelCancelRequest()
        cancelOrderInfoRequest()
        cancelDialog?.dismiss()
    }


    /**
     * 全局广播接收者：转单成功通知、服务器推送消息、转单抢单时间结束
     */
    inner class CallbackReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                // Any exception raised while handling a broadcast is reported through
                // AnalyticsUtil instead of escaping onReceive.
                try {
                    val result = intent.getStringExtra("order")
                    if (TextUtils.equals(
                            intent.action,
                            "push_order_state_change_action"
                        )
                    ) {
                        if (TextUtils.equals(result, orderId)) {
                            loadOrder(orderId)
                        }
                    } else if (TextUtils.equals(intent.action, "push_turnorder_msg")) {
                        if (TextUtils.equals(orderId, result)) {
                            if (orderInfo == null) {
                                loadOrder(orderId)
                            } else {
                                navigateToResult(
                                    orderId, 1, "",
                                    orderInfo!!.transferType
                                )
                                activity.finish()
                            }
                        }
                    } else if (TextUtils.equals(
                            intent.action,
                            "transfer_order_pay_success"
                        )
                    ) {
                        if (TextUtils.equals(orderId, result)) {
                            loadOrder(orderId)
                        }
                    } else if (TextUtils.equals(
                            intent.action,
                            "transfer_order_time_end"
                        )
                    ) {
                        // The time-end action reloads without checking the "order" extra.
                        loadOrder(orderId)
                    }
                } catch (e: Exception) {
                    AnalyticsUtil.reportError(activity, e)
                }
            }
        }
    }

    fun openOrderDetail(type: Int) {

        // Does nothing until an order is loaded; it opens the payment screen with mode 0 and empty
        // reason strings.
        orderInfo?.let { data ->
            val intent = IntentRouter.createOrderTransPay(
                activity,
                orderId,
                type,
                data.serviceType, 0,
                "", ""
            )
            ActivityLauncher.startActivity(activity, intent)
        }
    }

    private fun cancelOrderInfoRequest() {
        orderInfoRequest?.cancel()
        orderInfoRequest = null
    }

    fun loadOrder(orderId: String) {
        // orderId is stored before the request, so broadcasts are matched against the order now
        // being loaded.
        this.orderId = orderId
        cancelOrderInfoRequest()
        orderInfoRequest = DriverProgressQueryTask(activity).also { progress ->
            progress.enqueue(WayBillRequest(orderId),
                object : ResponseCallback<TransferOrderResponse> {
                    override fun onResponse(response: ApiResponse<TransferOrderResponse>) {
                        if (response.isValid) {
                            orderInfo = response.data.bean
                            // A valid response without a bean clears orderInfo and returns
                            // silently; the listener is not told.
                            if (orderInfo == null) {
                                return
                            }
                            // A transferOrderResult of "1" is handled like a completed transfer:
                            // type-1 result, then finish.
                            if ("1" == orderInfo!!.transferOrderResult) {
                                navigateToResult(
                                    orderId,
                                    1, "", orderInfo!!.transferType
                                )
                                activity.finish()
                            } else {
                                // Otherwise remaining time decides. For example, 0 calls
                                // onTransferEnd and then shows a type-2 result whose message
                                // embeds transferOrderTime formatted by DateUtils.formatDuration.
                                // A positive value sends the bean to onTransferInfo.
                                if (orderInfo!!.transferOrderRemainingTime <= 0) {
                                    listener?.onTransferEnd()
                                    navigateToResult(
                                        orderId,
                                        2,
                                        "转单已占用" + DateUtils.formatDuration(orderInfo!!.transferOrderTime) + "，请抓紧时间尽快送单",
                                        orderInfo!!.transferType
                                    )
                                    activity.finish()
                                } else {
                                    listener?.onTransferInfo(orderInfo!!)
                                }
                            }
                        } else {
                            AppUtils.showToast(activity, response.message)

                            // When the response is not valid but isSuccess is true, the result
                            // screen opens with type 2, the server message and transferType -1,
                            // and this activity is not finished here.
                            if (response.isSuccess) {
                                navigateToResult(
                                    orderId,
                                    2, response.message, -1
                                )
                            }
                        }
                    }
                })
        }
    }

    fun start(orderId: String, listener: TransferListener?) {
        // The listener is set before loading so the first response can reach it.
        this.listener = listener
        loadOrder(orderId)
    }

    private fun cancelCancelRequest() {
        cancelRequest?.cancel()
    }

    fun showCancelDialog() {
        // The dialog is built once and reused; the title and subtitle are reapplied on every show.
        if (cancelDialog == null) {
            cancelDialog = GenericDialog<Any>(activity).also {
                it.process.setButtonType(1)
                it.process.setClickListener { dialog, which, data ->
                    onCancelDialogConfirm(this, dialog, which, data)
                }
                it.process.setSureText("取消转单")
                it.process.setCancelText("再等一会")
            }
        }
        val dialog = cancelDialog!!.process
        dialog.setTitle("取消转单")
        dialog.setSubTitle("请确认是否取消转单？")
        cancelDialog!!.show()
    }

    private fun requestCancel() {
        // Any earlier cancel request is cancelled before a new one is sent.
        cancelCancelRequest()

        cancelRequest = DriverAccountQueryTask(activity)
            .also {
                it.enqueue(WayBillIdRequest(orderId)) { responseCancel ->
                    handleCancelTransfer(this, responseCancel)
                }
            }
    }

    /**
     * Registers one receiver for the four actions handled in CallbackReceiver.onReceive.
     */
    private fun registerReceiver() {
        receiver = CallbackReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("push_turnorder_msg")
        intentFilter.addAction("transfer_order_pay_success")
        intentFilter.addAction("transfer_order_time_end")
        intentFilter.addAction("push_order_state_change_action")
        AppUtils.registerReceiver(activity, receiver, intentFilter)
    }
}
