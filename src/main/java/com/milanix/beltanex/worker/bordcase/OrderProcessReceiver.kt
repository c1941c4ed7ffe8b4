/*
 * Turns an order-process broadcast into an order lookup and a dialog. onReceive accepts only the
 * action "com.dradevio.order.process" with the integer extra Type equal to 1. It passes the intent
 * to requestFreightOrder, which runs OrderStatusTask2 for the "order" extra. That task's callback
 * goes to handleOrderResult, which either hands the order model to the application's
 * speakOrderUtils or shows the response message as a toast.
 */
package com.milanix.beltanex.worker.bordcase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.freight.order.FreightOrderResponse
import com.dradevio.net.freight.order.OrderIdRequest
import com.dradevio.net.freight.order.OrderStatusTask2
import com.dradevio.retrofit2.bean.ApiResponse

class OrderProcessReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent makes the broadcast a no-op.
        if (context == null || intent == null) {
            return
        }
        val aciton = intent.action
        if (TextUtils.equals("com.dradevio.order.process", aciton)) {
            // A missing Type extra reads as 0, so only an explicit 1 triggers a lookup.
            val type = intent.getIntExtra("Type", 0)
            if (type == 1) {
                requestFreightOrder(intent, context)
            }
        }
    }

    private fun requestFreightOrder(pintent: Intent, context: Context) {
        val orderNo = pintent.getStringExtra("order")
        val source = pintent.getIntExtra("source", 0)
        val isAssignment = pintent.getIntExtra("isAssignment", 0)
        val assignType = pintent.getIntExtra("assignType", 0)
        val serviceType = pintent.getIntExtra("serviceType", 0)
        // A missing or empty order number sends no request; the later `?: ""` only satisfies the
        // non-null parameter.
        if (!TextUtils.isEmpty(orderNo)) {
            var orderRequest = OrderIdRequest(orderNo ?: "")
            val task = OrderStatusTask2(context, false)
            // The response object reaches handleOrderResult through this callback, together with
            // the receiver's context.
            task.execute(orderRequest) { result ->
                handleOrderResult(context, result)
            }
        }
    }

    private fun handleOrderResult(context: Context, result: ApiResponse<FreightOrderResponse>) {
        if (result.isValid) {
            val responseData = result.data as FreightOrderResponse
            var orderModel = responseData.orderModel
            val ownerApplication = AppUtil.getBaseApplication(context)
            // Listening is switched off before the dialog is shown; if there is no base
            // application, both safe calls are skipped and nothing appears.
            ownerApplication?.speakOrderUtils?.setListening(false)
            val utils = ownerApplication?.speakOrderUtils
            utils?.showOrderDialog(orderModel, false)
        } else {
            // An invalid response shows only its message, with no dialog.
            AppUtils.showToast(context, result.message)
        }
    }
}
