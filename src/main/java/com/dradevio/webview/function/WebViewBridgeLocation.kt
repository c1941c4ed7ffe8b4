/*
 * Answers a page's geolocation request. handleBridgeCall stores the JS callback, and a permission
 * helper asks for location; once ready, the bound WebDaemon is told to restart. The result comes
 * back as a broadcast that this receiver forwards to the stored callback. The receiver registers
 * itself in the constructor, so release must be called to unregister it and dismiss the helper.
 * setLocationService must supply a live service before a refresh can do anything.
 */
package com.dradevio.webview.function

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.alvirel.common.web.JsBridge
import com.milanix.beltanex.worker.WebDaemon
import com.dradevio.support.lib.BroadcastUtils
import com.dradevio.system.activity.LocationPermissionHelper
import com.dradevio.system.activity.LocationReadyListener
import com.dradevio.util.AnalyticsUtil
import org.json.JSONObject

class WebViewBridgeLocation(private val activity: Activity) : BroadcastReceiver() {

    private var locationService: WebDaemon? = null
    private var locator: LocationPermissionHelper? = null
    private var locationCallback: JsBridge.JsCallback? = null

    init {
        registerLocationReceiver(activity)
    }

    /** 缓存回调并发起定位，完成后请求刷新 */
    private fun startLocation(callback: JsBridge.JsCallback?) {
        // A new request overwrites any callback still waiting, so only the latest caller gets the
        // result.
        locationCallback = callback
        locator = LocationPermissionHelper(activity)
        locator?.requestLocation(object : LocationReadyListener {
            override fun onReady() = refreshLocation(this@WebViewBridgeLocation)
        })
    }

    /** 服务存活时请求刷新位置 */
    private fun refreshLocation(activity: WebViewBridgeLocation) {
        try {
            // With no service or a dead binder nothing happens, and the callback stays pending
            // with no reply.
            locationService?.takeIf { it.asBinder().isBinderAlive }?.restart()
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(activity.activity, e)
            // On failure the page gets a null result once, and the callback is dropped.
            locationCallback?.onResult(null)
            locationCallback = null
        }
    }

    /** 注册广播接收器以接收重定位结果 */
    private fun registerLocationReceiver(activity: Activity) {
        val filter = IntentFilter().apply {
            addAction("web_daemon_action_relocation")
        }
        try {
            BroadcastUtils.registerReceiver(activity, this, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 处理js调用native方法
    fun handleBridgeCall(callback: JsBridge.JsCallback?, method: String, jsonObject: JSONObject?) {
        // Any other method name is ignored, and the JSON argument is never read.
        if ("getGeolocation" == method) {
            startLocation(callback)
        }
    }

    fun release() {
        try {
            activity.unregisterReceiver(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        locator?.dismissAll()
    }

    fun setLocationService(service: WebDaemon?) {
        locationService = service
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (TextUtils.equals(intent.action, "web_daemon_action_relocation")) {
            locationCallback?.apply {
                val content = intent.getStringExtra("extra_relocation")
                // The callback is not cleared here, so every later relocation broadcast also
                // reaches it.
                onResult(content)
            }
        }
    }
}
