/*
 * Runs three kinds of network request for one activity and reports their results through toasts, a
 * dialog and an optional OrderCallback. requestQuery sends a verify code request and toasts its
 * outcome. requestPrepay sends a pick code request and hands the response to onPayResult. startPay
 * submits the order finish request and sorts its result into callback methods. Each request method
 * cancels the earlier task of its own kind before starting a new one, and cancelAll stops all
 * three.
 */
package com.dradevio.baseorder.dialog

import androidx.appcompat.app.AppCompatActivity
import app.order.listener.OrderCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.baseorder.net.OrderSubmitTask
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.BodyNetTask
import com.dradevio.net.driver.JsonResponse
import com.dradevio.net.driver.PickCodeRequest
import com.dradevio.net.driver.QueryTask2
import com.dradevio.net.driver.SendMsgBody
import com.dradevio.net.driver.SendVerifyCodeRequest
import com.dradevio.retrofit2.bean.ApiResponse

class OrderPayHelper(val activity: AppCompatActivity, private val callback: OrderCallback?) {

    /**
     * 查询接口
     */
    var queryTask: QueryTask2? = null

    private var payConnection : OrderSubmitTask? = null

    var prepayTask : BodyNetTask? = null


    companion object {
        const val PAY_TYPE_ALIPAY = "1"
        const val PAY_TYPE_WXPAY = "2"
    }


    /**
     * Returns before cancelling anything when either id is null or empty. Otherwise only the
     * latest query stays live, and a valid response's data is read as a SendMsgBody so its message
     * can be toasted.
     */
    fun requestQuery(orderId: String?, orderType: String?, successTime: Int) {
        if (orderId.isNullOrEmpty() || orderType.isNullOrEmpty()) {
            return
        }
        cancelQuery()
        queryTask = QueryTask2(activity).apply {
            enqueue(SendVerifyCodeRequest(orderId, orderType, successTime)) {
                if (it.isValid) {
                    AppUtils.showToast(activity, (it.data as SendMsgBody).message)
                } else {
                    AppUtils.showToast(activity, it.message)
                }
            }
        }
    }

    /**
     * authority must not be null, because the !! throws before any request is sent. The dialog is
     * passed along so that onPayResult can close it.
     */
    fun requestPrepay(
        dialog: CursorPasswordDialog,
        orderModel: OrderModel,
        authority: String?
    ) {
        cancelPrepay()
        prepayTask = BodyNetTask(activity).apply {
            enqueue(
                PickCodeRequest(
                    orderModel.fromAddress,
                    authority!!
                )
            ) {
                onPayResult(orderModel, this@OrderPayHelper, dialog, it)
            }
        }
    }

    /**
     * Any of the three arguments may be null. They are passed to startWithOrder and also captured
     * by the callback, which needs orderModel and finishReq for the -30071001 case.
     */
    fun startPay(finishReq: OrderFinishReq?, orderModel: OrderModel?, dialog: CursorPasswordDialog?) {
        cancelConnection()
        val netCallback = object : NetCallback {
            override fun onStart(connection: Any) {

            }

            override fun onError(connection: Any, mCode: NetResult) {
                // Error states are routed to the callback: -11 to onRetry, -3007 to onFinish, -3007000
                // to onMessage, -30071001 to onOrderAccepted. Any other state is toasted. With no callback,
                // every error is toasted.
                callback?.apply {
                    if (mCode.state == -11) {
                        onRetry()
                    } else if (mCode.state == -3007) {
                        this.onFinish()
                    } else if (mCode.state == -3007000) {
                        // The message step needs orderType from the task itself. For any other
                        // connection type this state does nothing, not even a toast.
                        if (connection is OrderSubmitTask) {
                            onMessage(mCode.message, connection.orderType)
                        }
                    } else if (mCode.state == -30071001) {
                        // Skipped entirely without an order model; otherwise the dialog closes
                        // before onOrderAccepted runs.
                        if (orderModel != null) {
                            dialog?.dismiss()
                            onOrderAccepted(orderModel, mCode.message, finishReq)
                        }
                    } else {
                        AppUtils.showToast(
                            activity,
                            mCode.message
                        )
                    }
                } ?: AppUtils.showToast(
                    activity,
                    mCode.message
                )
            }

            // The finish request went through: the callback's onCancel ends the code step (the order's own flow
            // takes over), and the dialog closes even when there is no callback.
            override fun onSuccess(connection: Any, mCode: NetResult) {
                // onCancel is called only for an OrderSubmitTask connection, but the dismiss below
                // runs regardless.
                callback?.apply {
                    if (connection is OrderSubmitTask) {
                        onCancel()
                    }
                }
                dialog?.dismiss()
            }

        }
        // Stored so that cancelConnection can stop it; startWithOrder starts the request at once.
        payConnection= OrderSubmitTask(activity,
            netCallback
        ).apply {
         startWithOrder(finishReq, orderModel)
        }
    }

    /**
     * For a valid response, remainCount is set to 2 before onOrderUpdated runs, so the listener
     * receives the updated model. For an invalid one, only a toast is shown and the dialog stays
     * open.
     */
    private fun onPayResult(orderModel: OrderModel, helper: OrderPayHelper, dialog: CursorPasswordDialog, it: ApiResponse<JsonResponse>) {
        if (it.isValid) {
            orderModel.remainCount = 2
            helper.callback?.onOrderUpdated(orderModel)
            dialog.dismiss()
        } else {
            AppUtils.showToast(helper.activity, it.message)
        }
    }

    /**
     * Cancels the task but keeps the field; the next requestPrepay replaces it.
     */
    private fun cancelPrepay() {
        prepayTask?.cancel()
    }

    private fun cancelQuery() {
        queryTask?.cancel()
    }

    private fun cancelConnection() {
        // Cancels the old task and drops it, so the next startPay owns a fresh task.
        payConnection?.cancelRequest()
        payConnection = null
    }

    /**
     * Stops all three tasks, but only the submit task's field is cleared.
     */
    fun cancelAll() {
        cancelConnection()
        cancelQuery()
        cancelPrepay()
    }

}
