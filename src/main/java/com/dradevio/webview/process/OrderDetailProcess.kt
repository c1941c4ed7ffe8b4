/*
 * Fetches an order through OrderDetailTask for a GotoOrderDetail command and routes on the
 * response. On success it opens the freight order screen from the returned model, sends a
 * push_order_state_change_action intent, sets RESULT_OK and closes. On failure it shows the server
 * message and closes; on cancel it just closes. Any other command closes immediately. The current
 * task is kept in orderRequest, which cancelRequest, release and the public accessors all use.
 */
package com.dradevio.webview.process

import android.app.Activity
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.bean.GotoOrderDetail
import android.content.Intent

/**
 *  订单详情task
 */
class OrderDetailProcess(private val activity: WebViewDispatchActivity) :
    DispatchProcess(activity) {
    private var orderRequest: OrderDetailTask? = null

    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    /**
     * These accessors expose and replace the pending task; a task set here is the one that
     * cancelRequest and release act on.
     */
    fun getOrderRequest(): OrderDetailTask? {
        return orderRequest
    }

    fun setOrderRequest(request: OrderDetailTask?) {
        orderRequest = request
    }

    private fun cancelRequest() {
        if (orderRequest != null) {
            orderRequest!!.onPrepare()
        }
    }

    private fun openOrderDetail(orderId: String, serviceType: Int, orderCode: String?) {
        // Calls onPrepare on any prior task before a new request replaces it.
        cancelRequest()
        val callback: NetConnectionHelper.NetCallback =
            object : NetConnectionHelper.NetCallback {
                override fun onCancelled(connection: Any) {
                    finishActivity()
                }

                override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                    // The finished connection is cast back to OrderDetailTask to read its parsed
                    // model, and model!! throws if that model is null.
                    val model = (connection as OrderDetailTask).orderModel
                    val intent = IntentRouter.createFreightOrderMain(
                        activity, model!!.fromAddress,
                        model.payStatus, model.level
                    )
                    intent.putExtra("type", 1)
                    ActivityLauncher.startActivity(
                        activity,
                        intent
                    )
                    // AppUtils.startIntent receives an intent named only by its action, carrying
                    // the same fromAddress under the "order" key.
                    val detail_intent =
                        Intent("push_order_state_change_action")
                    detail_intent.putExtra("order", model.fromAddress)
                    AppUtils.startIntent(activity, detail_intent)
                    // RESULT_OK is set with no data, and only on success; failure and cancel
                    // finish without setting a result here.
                    activity.setResult(Activity.RESULT_OK)
                    finishActivity()
                }

                override fun onFailure(
                    connection: Any,
                    mCode: BaseNetConnection.NetResult
                ) {
                    AppUtils.showToast(
                        activity,
                        mCode.message
                    )
                    finishActivity()
                }
            }
        orderRequest = OrderDetailTask(activity, true, false, callback)
        // serviceType and orderCode come from the command, and orderCode may be null; the other
        // values are fixed.
        orderRequest!!.requestOrder(
            orderId, 3, 0, 0,
            null, serviceType, orderCode
        )
    }

    override fun dispatch(command: DispatchParams?) {
        if (command is GotoOrderDetail) {
            openOrderDetail(
                command.orderId,
                command.serviceType,
                command.orderCode
            )
        } else {
            finishActivity()
        }
    }

    override fun release() {
        cancelRequest()
    }
}
