/*
 * Starts an online pay flow through PayHelper for a GotoUnionPay command, after releasing any
 * earlier helper. Other commands are reported as failed with the 数据错误 message.
 */
package com.dradevio.webview.process

import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.bean.GotoUnionPay

class UnionPayProcess(private val activity: WebViewDispatchActivity) :
    PayDispatchProcess(activity) {

    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    private fun payUnion(orderInfo: String, tOrder: String, rType: Int) {
        cancelTask()
        // RType becomes the helper's pay mode.
        createTask(tOrder, rType).startOnlinePay(orderInfo)
    }

    override fun dispatch(command: DispatchParams?) {
        if (command is GotoUnionPay) {
            payUnion(command.orderInfo, command.TOrder, command.RType)
        } else {
            finishWithResult(0, "数据错误")
        }
    }
}
