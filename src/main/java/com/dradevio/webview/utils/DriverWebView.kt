/*
 * Hooks into the web lifecycle to bind a long-click listener and tag the user agent after base
 * setup, and closes that listener's menu on release before the base teardown runs.
 */
package com.dradevio.webview.utils

import android.app.Activity
import android.webkit.WebView
import com.alvirel.common.web.WebLifecycle
import com.dradevio.webview.imp.WebViewLongClickListener

class DriverWebView(mActivity: Activity?, webView: WebView?) : WebLifecycle(mActivity, webView) {

    var jsBridge: WebViewLongClickListener? = null

    override fun initWebView() {
        super.initWebView()
        if (webView != null) {
            jsBridge = WebViewLongClickListener()
            jsBridge?.bind(activity, webView)
        }

        if (webView?.settings != null) {
            var agent = webView!!.settings.userAgentString
            // The token is appended rather than substituted, so the platform's default agent text
            // stays at the front.
            agent = agent + " ExampleFreightDriver/1.1.0.0"
            webView!!.settings.userAgentString = agent
        }
    }

    override fun release() {
        jsBridge?.dismissMenu()
        super.release()
    }
}
