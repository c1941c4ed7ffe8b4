/*
 * Runs a GotoCommonPay command. It creates a PayManager and registers an inline callback that
 * writes the outcome into the activity result and finishes the activity. It then starts the
 * Alipay, WeChat or unified channel according to payType. Unlike the back-URL variant, success
 * carries only payResult. A non-matching command shows a toast and closes the activity, and
 * release frees the PayManager.
 */
package com.dradevio.webview.process

import android.app.Activity
import android.content.Intent
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.pay.utils.PayManager
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.bean.GotoCommonPay

/**
 * 支付
 */
class CommonPayProcess(private val activity: WebViewDispatchActivity) :
    DispatchProcess(activity) {

    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    private var payUtil: PayManager? = null

    // 按支付方式和失败码计算提示类型
    private fun computeTipType(pay: GotoCommonPay, code: Int): Int {
        return when (pay.payType) {
            1 -> 1
            2 -> 2
            3 -> if (code != 0) 0 else 1
            else -> -1
        }
    }

    private fun startPay(pay: GotoCommonPay) {
        payUtil = PayManager(activity)
        payUtil?.setCallback(object : PayManager.PayCallback {

            override fun onSuccess() {
                val data = Intent()
                data.putExtra("payResult", 1)
                // Both outcomes use RESULT_OK, so the caller tells them apart by payResult 1 or 0.
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            }

            override fun onFail(code: Int, message: String) {
                val data = Intent()
                data.putExtra("payResult", 0)

                data.putExtra("message", message)
                // On failure, the message and computed tipType are both returned so the caller can
                // choose how to show the error.
                data.putExtra(
                    "tipType", computeTipType(
                        pay,
                        code
                    )
                )
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            }
        })

        // Payment types outside 1 to 3 call no pay method, so the callback never finishes the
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
        if (command is GotoCommonPay) {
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
