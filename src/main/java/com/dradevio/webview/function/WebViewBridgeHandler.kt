/*
 * Receives each message from a JsBridge as a JSON string, reads its "method" name and offers the
 * message to seven sub-handlers, all built in init around the same activity. Every message goes to
 * all seven in a fixed order and nothing stops the chain, so which one acts depends on each
 * sub-handler's own method matching. The owner forwards activity results, the WebDaemon host and
 * teardown through onActivityResult, setHost and release, and each of these reaches only the
 * sub-handlers that method names.
 */
package com.dradevio.webview.function

import android.app.Activity
import android.content.Intent

import com.alvirel.common.web.JsBridge
import com.alvirel.common.web.JsBridge.JsCallback
import com.alvirel.share.ShareManager
import com.milanix.beltanex.worker.WebDaemon
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication

import org.json.JSONObject

class WebViewBridgeHandler(
    function: WebViewFunction?,
    activity: Activity,
    bridge: JsBridge,
    shareManager: ShareManager?,
    extraData: JSONObject?
) : JsBridge.MessageHandler {

    private val nativeHandler: WebFunctionDispatcher?

    private val loginHandler: ShareHandler?

    private val mapHandler: PayFunction?

    private val nativeFunction: WebViewNativeHandler?

    private val locationBridge: WebViewBridgeLocation?

    private val pageHandler: RouteCalculator?

    private val mediaHandler: CallLogHandler?


    var bridge: JsBridge
    var activity: Activity
    protected var application: UuApplication

    init {
        application = AppUtils.getBaseApplication(activity)
        this.activity = activity
        this.bridge = bridge

        nativeHandler = WebFunctionDispatcher(activity)

        loginHandler = ShareHandler(activity, shareManager)
        mapHandler = PayFunction(activity)
        nativeFunction = WebViewNativeHandler(activity, function, extraData)
        locationBridge = WebViewBridgeLocation(activity)
        pageHandler = RouteCalculator(activity)
        mediaHandler = CallLogHandler(activity)
    }

    /**
     * Malformed JSON throws inside the try and is only logged, so the page's callback is never
     * answered. A missing "method" key yields an empty string from optString, and the message is
     * still dispatched.
     */
    override fun handle(data: String, callback: JsCallback?) {
        try {
            val jsonObj = JSONObject(data)
            val method = jsonObj.optString("method")
            dispatchMethod(callback, method, jsonObj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The same callback object goes to all seven calls, and none returns a value here, so this
     * method cannot tell whether any sub-handler took the method.
     */
    protected fun dispatchMethod(callback: JsCallback?, method: String, targetObj: JSONObject) {
        nativeHandler?.dispatch(callback, method, targetObj)

        loginHandler?.handleJsCall(callback, method, targetObj)

        mapHandler?.handleJsCall(callback, method, targetObj)

        nativeFunction?.handleJsMethod(callback, method, targetObj)

        locationBridge?.handleBridgeCall(callback, method, targetObj)

        pageHandler?.handleMethod(callback, method, targetObj)

        mediaHandler?.handleJsCall(callback, method, targetObj)
    }

    /**
     * Only three sub-handlers receive results; WebViewNativeHandler ignores request codes it does
     * not list, so forwarding every result to it has no effect for other codes.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        nativeHandler?.onActivityResult(requestCode, resultCode, data)
        mapHandler?.onActivityResult(requestCode, resultCode, data)
        nativeFunction?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null host is passed straight through to all four receivers.
     */
    fun setHost(host: WebDaemon?) {
        loginHandler?.setShareWorker(host)
        nativeFunction?.host = host
        locationBridge?.setLocationService(host)
        nativeHandler?.setHost(host)
    }


    fun reset() {
    }

    /**
     * Frees the reward ad and the resources of four other sub-handlers; nativeHandler and
     * loginHandler are not released here.
     */
    fun release() {
        nativeFunction?.releaseRewardAd()
        mapHandler?.release()
        locationBridge?.release()
        pageHandler?.release()
        mediaHandler?.closeCursor()
    }

}
