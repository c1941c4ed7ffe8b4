/*
 * Runs a GotoBackUrlPay command in three steps: it builds a PayManager, attaches a
 * BackUrlPayCallback that ends the activity with the result, and starts the channel chosen by
 * payType. A wrong command type shows a toast and closes the activity. release frees the current
 * PayManager.
 */
package com.dradevio.webview.process

import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.pay.utils.PayManager
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.bean.GotoBackUrlPay

class BackUrlPayProcess(private val activity: WebViewDispatchActivity) :
    DispatchProcess(activity) {
    private var payUtil: PayManager? = null

    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    // 按支付方式和失败码计算提示类型
    internal fun computeTipType(pay: GotoBackUrlPay, code: Int): Int {
        // Maps payType to a tip code: 1 gives 1 and 2 gives 2. For 3, a nonzero code gives 0 and
        // code 0 gives 1. Any other type gives -1.
        return when (pay.payType) {
            1 -> 1
            2 -> 2
            3 -> if (code != 0) 0 else 1
            else -> -1
        }
    }

    private fun startPay(pay: GotoBackUrlPay) {
        payUtil = PayManager(activity)
        payUtil?.setCallback(BackUrlPayCallback(pay, this))

        // A payType other than 1, 2 or 3 calls no pay method, so neither callback path closes the
        // activity.
        when (pay.payType) {
            1 -> payUtil?.payAlipay(pay.payInfo)
            2 -> payUtil?.payWechat(pay.payInfo)
            3 -> payUtil?.payUnify(
                pay.payInfo,
                pay.unifyPayType,
                pay.unifyPayAlertMsg
            )
        }
    }

    override fun dispatch(command: DispatchParams?) {
        if (command is GotoBackUrlPay) {
            startPay(command)
        } else {
            AppUtils.showToast(activity, "数据错误")
            activity.finish()
        }
    }

    override fun release() {
        payUtil?.release()
    }
}
