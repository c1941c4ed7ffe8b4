/*
 * Runs two server actions for an order from a UI context: a phone-operation request whose phone
 * number goes to the callback, and an order cancellation that the user must first confirm in a
 * dialog. Both actions follow the same pattern. Any earlier task of the same kind is cancelled, a
 * non-cancelable progress dialog is shown, and the task is enqueued. The response hides the
 * dialog, then either toasts the server message or reports success. Results reach the host only
 * through Callback2, so setCallback should be called before any request. dismissAll tears down
 * tasks and dialogs when the host goes away.
 */
package com.veltavia.beltanex.worker.orderChanged.handle

import android.content.Context
import android.content.Intent
import com.veltavia.beltanex.worker.smartAssign.handle.ProcessingDialog
import com.veltavia.beltanex.worker.smartAssign.handle.ServerErrorDialog
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.DriverApiTaskA
import com.dradevio.net.driver.DriverPhoneBody
import com.dradevio.net.driver.PhoneOperationRequest
import com.dradevio.net.driver.orderChange.OrderChangeDetailTask
import com.dradevio.net.driver.orderChange.OrderChangeParam
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback

class OrderCancelHandler(private val context: Context) {
    private val app: BaseApplication = AppUtil.getBaseApplication(context)
    private var orderTask: OrderChangeDetailTask? = null
    private var changeRequest:DriverApiTaskA?=null
    private var progressDialog: ProcessingDialog? = null
    private var cancelConfirmDialog:ServerErrorDialog<Any>?=null
    /**
     * Results are delivered through safe calls, so while no callback is set, successful responses
     * are dropped without any error.
     */
    private var callback:Callback2?=null

    public fun setCallback(callback1: Callback2) {
        this.callback=callback1

    }

    private fun cancelRequest(){
        // The reference is cleared after cancel, so a second call is a no-op and a new request
        // never sees a stale task.
        if (changeRequest != null) {
            changeRequest!!.cancel()
            changeRequest = null
        }
    }
    /**
     * 取消链接任务
     */
    private fun cancelOrderTask() {
        if (orderTask != null) {
            orderTask!!.cancel()
            orderTask = null
        }
    }


    private fun showProgress() {
        // Any earlier dialog is dismissed first, so at most one progress dialog is referenced;
        // otherwise the old one would stay on screen with nothing left to dismiss it.
        hideProgress()
        this.progressDialog = ProcessingDialog(context, "处理中...").apply {
            // With cancel disabled the user cannot back out while a task runs; only hideProgress,
            // from a response or dismissAll, closes it.
            setCancelable(false)
            show()
        }
    }

    /**
     * 关闭等待框
     */
    private fun hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog!!.dismiss()
            this.progressDialog = null
        }
    }

    fun getContext(): Context {
        return this.context
    }
    interface Callback2 {
        fun onPhoneNumber(phone:String?)
        fun onOrderCancelled()
    }

    /**
     * The order id, source type and change value are wrapped in a PhoneOperationRequest. A valid
     * response passes data.phone, which may be null, to onPhoneNumber. Any other response shows
     * the server message as a toast.
     */
    fun sendChangeRequest(orderId: String, mSourceType: Int, change: Int) {
        // Cancelling the previous request first means only the latest request's response reaches
        // the callback.
        cancelRequest()
        this.showProgress()
        this.changeRequest= DriverApiTaskA(context,false)
        this.changeRequest!!.enqueue(PhoneOperationRequest(orderId, mSourceType,change),
            object : ResponseCallback<DriverPhoneBody> {
                override fun onResponse(response: ApiResponse<DriverPhoneBody>) {
                    // The progress dialog is hidden before validity is checked, so it closes on
                    // both the success and the error branch.
                    this@OrderCancelHandler.hideProgress()
                    if (response.isValid) {
                        val phone = response.data.phone
                        callback?.onPhoneNumber(phone)
                    } else {
                        AppUtils.showToast(this@OrderCancelHandler.getContext(), response.message)
                    }
                }
            })
    }

    /**
     * Calls cancel on both kinds of task, hides the progress dialog and dismisses the confirm
     * dialog. The confirm dialog reference is kept, and showCancelConfirm dismisses it again
     * harmlessly.
     */
    fun dismissAll(){
        this.cancelOrderTask()
        this.cancelRequest()
        this.hideProgress()
        this.cancelConfirmDialog?.dismiss()
    }


    /**
     * 显示确认取消弹窗的方法（可在需要触发取消订单的地方调用）
     */
    fun showCancelConfirm(orderId:String) {
        // Dismisses a previous confirm dialog before it is replaced, so repeated calls never stack
        // dialogs.
        cancelConfirmDialog?.dismiss()
        this.cancelConfirmDialog = ServerErrorDialog<Any>(this.context)
        val process = this.cancelConfirmDialog!!.getProcess()
        process.setButtonType(1)
        process.setCancelable2(false)
        process.setCanceledOnTouchOutside2(false)
        process.setTitle("确定要取消订单吗？")
        process.setSubTitle("本次取消免责，不会产生相关扣除")
        process.setCancelText("再想想")
        process.setSureText("确定")
        process.setClickListener { dialogProcess, position, obj -> // 点击确定按钮后取消订单
            if (position == 1) {
                cancelOrder(orderId)
            }
            true
        }
        this.cancelConfirmDialog?.show()
    }

    /**
     * 取消订单
     */
    private fun cancelOrder(orderId: String) {
        // An earlier cancellation task is cancelled first, so repeated confirms leave only one
        // task in flight.
        this.cancelOrderTask()
        this.showProgress()
        this.orderTask = OrderChangeDetailTask(context)
        this.orderTask!!.enqueue(
            OrderChangeParam(orderId)
        ) { response ->
            this@OrderCancelHandler.hideProgress()
            if (!response.isValid) {
                // A null server message becomes an empty toast rather than being passed as null.
                AppUtils.showToast(this@OrderCancelHandler.app, response.message ?: "")
            } else {
                AppUtils.showToast(this@OrderCancelHandler.app, "订单已取消")
                // On success the steps run in this order: toast, callback, order state set to 0,
                // then the "update_my_order" intent via the application. Last comes
                // "push_order_state_change_action", which carries the order id under "order" and
                // is sent with the handler's context.
                callback?.onOrderCancelled()
                this@OrderCancelHandler.app.appFunction.setOrderState(0)
                AppUtils.startIntent(
                    this@OrderCancelHandler.app,
                    Intent("update_my_order")
                )
                val i = Intent("push_order_state_change_action")
                i.putExtra("order", orderId)
                AppUtils.startIntent(this@OrderCancelHandler.context, i)
            }
        }
    }
}
