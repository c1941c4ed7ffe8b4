/*
 * Exposes a screenshot-sharing entry point to page JavaScript and a page load that clears history
 * first. Both hand their work to a handler on the main looper, so the toast and the WebView calls
 * run on the main thread.
 */
package com.dradevio.webview.function

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication
import com.dradevio.webview.utils.PageUrlHolder

open class WebViewBridge(@JvmField var activity: Activity, @JvmField var webView: WebView) {

    @JvmField
    var application: UuApplication = AppUtils.getUuApplication(activity)

    @JvmField
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 0x01 is sent only by ScreenshotSharing; any other code is ignored.
            if (msg.what == 0x01) {
                showScreenshotToast()
            }
        }
    }

    private fun showScreenshotToast() {
        AppUtils.showToast(activity, "由于系统限制，暂时无法截图，请截图保存后分享")
    }

    @JavascriptInterface
    @Suppress("UNUSED")
    fun ScreenshotSharing() {
        handler.sendEmptyMessage(0x01)
    }

    fun clearHistoryAndLoadUrl(url: String) {
        handler.post {
            webView.clearHistory()
            webView.loadUrl(url)
            // Set only after loadUrl has been issued, inside the posted block.
            PageUrlHolder.urlLoaded = true
        }
    }
}
