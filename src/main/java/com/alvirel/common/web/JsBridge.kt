package com.alvirel.common.web

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

/**
 * Message bridge between page script and native code. The page calls [send] on the object
 * added as "_WebViewJavascriptBridge"; native code answers through [JsCallback] and calls page
 * handlers with [callHandler]; the page answers those calls through [response].
 */
class JsBridge(
    private val activity: Activity,
    private val webView: WebView,
    private val defaultHandler: MessageHandler?
) {

    fun interface MessageHandler {
        fun handle(data: String, callback: JsCallback?)
    }

    fun interface ResponseCallback {
        fun onResponse(data: String?)
    }

    inner class JsCallback(private val callbackId: String) {
        fun onResult(data: String?) {
            dispatch(JSONObject().put("responseId", callbackId).put("responseData", data ?: ""))
        }

        fun respond(data: String?) = onResult(data)
    }

    private val handlers = HashMap<String, MessageHandler>()
    private val responseCallbacks = HashMap<String, ResponseCallback>()
    private var uniqueId = 0

    fun registerHandler(handlerName: String, handler: MessageHandler?) {
        if (handler == null) handlers.remove(handlerName) else handlers[handlerName] = handler
    }

    fun callHandler(handlerName: String?, data: String?, callback: ResponseCallback?) {
        val message = JSONObject().put("handlerName", handlerName ?: "").put("data", data ?: "")
        if (callback != null) {
            val callbackId = "native_cb_" + (++uniqueId)
            responseCallbacks[callbackId] = callback
            message.put("callbackId", callbackId)
        }
        dispatch(message)
    }

    @JavascriptInterface
    fun send(handlerName: String?, data: String?, callbackId: String?) {
        activity.runOnUiThread {
            val handler = handlers[handlerName ?: ""] ?: defaultHandler ?: return@runOnUiThread
            val callback = if (callbackId.isNullOrEmpty()) null else JsCallback(callbackId)
            handler.handle(data ?: "", callback)
        }
    }

    @JavascriptInterface
    fun response(responseId: String?, data: String?) {
        activity.runOnUiThread { responseCallbacks.remove(responseId ?: "")?.onResponse(data) }
    }

    private fun dispatch(message: JSONObject) {
        val script = "window.WebViewJavascriptBridge && " +
            "window.WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");"
        activity.runOnUiThread { webView.evaluateJavascript(script, null) }
    }
}
