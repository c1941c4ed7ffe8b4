/*
 * Turns share outcomes into JSON strings for a JavaScript bridge callback. Every outcome builds an
 * object with State, Msg and Type, and passes it to callback if one is set. State is 1 on success
 * and 0 on both error and cancel.
 */
package com.dradevio.webview.imp

import com.alvirel.common.web.JsBridge.JsCallback
import com.alvirel.share.ShareManager
import org.json.JSONException
import org.json.JSONObject

class JsShareCallback(var callback: JsCallback?) : ShareManager.ShareListener {
    override fun onShareStart(code: Int) {

    }

    override fun onError(code: Int, throwable: Throwable?) {
        var msg = "分享失败"
        throwable?.let {
            msg += it.toString()
        }
        // On error, the message is the fixed failure text followed by the throwable's toString, if
        // there is one.
        val result = buildResultJson(0, msg, toShareType(code))
        callback?.onResult(result)
    }

    override fun onCancel(code: Int) {
        val result = buildResultJson(0, "分享取消", toShareType(code))
        callback?.onResult(result)
    }

    override fun onResult(code: Int) {
        val result = buildResultJson(1, "", toShareType(code))
        callback?.onResult(result)
    }

    /**
     * Only code 1 stays 1. Code 0 and every other code map to 0, so code 7 reports Type 0.
     */
    private fun toShareType(sharedCode: Int): Int {
        return when (sharedCode) {
            0 -> 0
            1 -> 1
            else -> 0
        }
    }

    private fun buildResultJson(operateState: Int, operateMsg: String?, sharedType: Int): String {
        val jsonObj = JSONObject()
        return try {
            jsonObj.put("State", operateState)
            jsonObj.put("Msg", operateMsg)
            jsonObj.put("Type", sharedType)
            jsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            jsonObj.toString()
        }
    }
}
