package com.alvirel.common.web

import android.app.Activity
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

/** A page client that hands main-page load errors and SSL errors to simpler hooks. */
open class BaseWebViewClient(@JvmField var activity: Activity?) : WebViewClient() {

    @Deprecated("Called by WebView for main-frame errors")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        onReceivedError(failingUrl ?: "", description ?: "", errorCode)
        onLoadError()
    }

    open fun onReceivedError(errorUrl: String, description: String, errorCode: Int) {}

    open fun onLoadError() {}

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        onSslError(handler, error)
    }

    /** Refuses the page unless a subclass decides otherwise. */
    open fun onSslError(handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }

    /** Drops the screen once it is gone. */
    fun release() {
        activity = null
    }
}
