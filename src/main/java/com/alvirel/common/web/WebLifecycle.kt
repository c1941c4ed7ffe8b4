package com.alvirel.common.web

import android.app.Activity
import android.webkit.WebView

/** Sets a page's WebView up for the app's web pages and follows the host screen's life. */
open class WebLifecycle(@JvmField val activity: Activity?, @JvmField val webView: WebView?) {

    open fun initWebView() {
        val settings = webView?.settings ?: return
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    fun pause() {
        webView?.onPause()
    }

    fun resume() {
        webView?.onResume()
    }

    open fun release() {
        webView?.stopLoading()
        webView?.destroy()
    }
}
