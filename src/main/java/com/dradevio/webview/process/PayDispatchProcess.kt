/*
 * Shared base for pay handlers that run through PayHelper. Subclasses call cancelTask, then
 * createTask, to build a helper wired to one shared callback. Either outcome ends in
 * finishWithResult, which returns a JSON string as payResult and closes the activity.
 */
package com.dradevio.webview.process

import android.app.Activity
import android.content.Intent
import com.dradevio.pay.utils.PayManager
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.utils.PayHelper
import org.json.JSONException
import org.json.JSONObject

/**
 *  支付类 任务
 */
abstract class PayDispatchProcess(private var task: WebViewDispatchActivity) :
    DispatchProcess(task) {

    private var payHelper: PayHelper? = null

    private val payCallback: PayManager.PayCallback = object : PayManager.PayCallback {
        override fun onSuccess() {
            finishWithResult(1, "成功")
        }

        override fun onFail(orderID: Int, msg: String) {
            finishWithResult(0, msg)
        }
    }

    override fun release() {
        cancelTask()
    }

    protected fun createTask(tOrder: String, payMode: Int): PayHelper {
        // The new helper is also stored so that cancelTask and release can reach it.
        return PayHelper(task, tOrder, payMode, payCallback).also { payHelper = it }
    }

    protected fun finishWithResult(state: Int, msg: String) {
        // State 1 means success and 0 means failure. For example, a failure with message "timeout"
        // yields a JSON string holding State 0 and Msg "timeout".
        val jPayObj = JSONObject()
        try {
            jPayObj.put("State", state)
            jPayObj.put("Msg", msg)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val intent = Intent()
        intent.putExtra("payResult", jPayObj.toString())
        // The result is always RESULT_OK, so the caller decides success only from the JSON State
        // field.
        task.setResult(Activity.RESULT_OK, intent)
        finishActivity()
    }

    protected fun cancelTask() {
        if (payHelper != null) {
            payHelper!!.release()
        }
    }
}
