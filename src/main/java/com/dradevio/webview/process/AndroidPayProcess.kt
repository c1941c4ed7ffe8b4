/*
 * Handles a GotoAndroidPay command by releasing any earlier pay helper and starting a new one with
 * the command's order data. Any other command is reported back as a failed payment. Either way,
 * the outcome reaches the caller through the base class's shared callback and finishWithResult.
 */
package com.dradevio.webview.process

import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.bean.GotoAndroidPay

/**
 *  安卓聚合支付 task
 */
class AndroidPayProcess(private val activity: WebViewDispatchActivity) :
    PayDispatchProcess(activity) {

    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    private fun payAndroid(
        orderInfo: String,
        tOrder: String,
        rType: Int,
        seType: String,
        seName: String
    ) {
        // Releases any earlier helper before createTask replaces it.
        cancelTask()
        createTask(tOrder, rType).startUnionPay(orderInfo, seType, seName)
    }

    override fun dispatch(command: DispatchParams?) {
        if (command is GotoAndroidPay) {
            payAndroid(
                command.orderInfo,
                command.TOrder,
                command.RType,
                command.seType,
                command.seName
            )
        } else {
            finishWithResult(0, "数据错误")
        }
    }
}
