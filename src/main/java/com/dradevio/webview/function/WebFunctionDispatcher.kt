/*
 * Passes each bridge call to two handlers in turn and gives both of them every action. Activity
 * results go only to payFunction, and the host goes only to imageFunction.
 */
package com.dradevio.webview.function

import android.app.Activity
import android.content.Intent
import com.alvirel.common.web.JsBridge.JsCallback
import com.milanix.beltanex.worker.WebDaemon
import org.json.JSONObject

class WebFunctionDispatcher(private val activity: Activity) {
    private var host: WebDaemon? = null
    private val payFunction = FileChooserHandler(activity)
    private val imageFunction = ImageChooseFunction(activity)

    /**
     * Both handlers receive every call whatever the action is; nothing here checks whether either
     * one handled it.
     */
    fun dispatch(callback: JsCallback?, action: String?, jsonObject: JSONObject) {
        payFunction.handleJsCall(callback, action, jsonObject)
        imageFunction.handleJsCall(callback, action, jsonObject)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        payFunction.onActivityResult(requestCode, resultCode, data)
    }

    fun setHost(host: WebDaemon?) {
        this.host = host
        imageFunction.setHost(host)
    }
}
