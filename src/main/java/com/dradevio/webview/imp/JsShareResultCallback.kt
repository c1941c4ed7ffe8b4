/*
 * Reports share outcomes to the JavaScript callback as JSON with only State and Msg: 1 on success,
 * 0 on error with the throwable's text, and 2 on cancel. The listener's code argument is ignored.
 */
package com.dradevio.webview.imp

import com.alvirel.common.web.JsBridge.JsCallback
import com.alvirel.share.ShareManager
import org.json.JSONObject

class JsShareResultCallback(private val callback: JsCallback?) : ShareManager.ShareListener {
    override fun onShareStart(code: Int) {

    }

    override fun onError(code: Int, throwable: Throwable) {
        sendResultJson(0, throwable.toString())
    }

    override fun onCancel(code: Int) {
        sendResultJson(2, "分享取消")
    }

    override fun onResult(code: Int) {
        sendResultJson(1, "分享成功")
    }

    private fun sendResultJson(code: Int, msg: String) {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("State", code)
            jsonObj.put("Msg", msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The callback still runs if a put failed, receiving whatever keys were added.
        callback?.onResult(jsonObj.toString())
    }
}
