/*
 * WebView client that forwards load errors to an optional callback, clears history once when
 * PageUrlHolder asks, and asks the user before continuing past an SSL error. onSslError keeps one
 * pending handler, reuses one dialog and resolves the handler from the button pressed.
 */
package com.dradevio.webview.utils

import android.app.Activity
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.alvirel.common.web.BaseWebViewClient
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.util.AnalyticsUtil
import dialog.DialogBuilder

class SslWebViewClient(activity: Activity?) : BaseWebViewClient(activity) {

    /**
     * The pending handler from the latest SSL error; it is set to null once a button resolves it.
     */
    var sslErrorHandler: SslErrorHandler? = null
    var sslDialog: DialogBuilder<Any>? = null
    private var errorCallback: ErrorCallback? = null

    fun setErrorCallback(errorCallback: ErrorCallback?) {
        this.errorCallback = errorCallback
    }

    /**
     * HTTP error responses are ignored.
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
    }

    override fun onReceivedError(errorUrl: String, description: String, errorCode: Int) {
        errorCallback?.onError(errorUrl, description, errorCode)
    }

    override fun onLoadError() {

    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // The flag is consumed after super runs, so only the next history update clears history.
        if (PageUrlHolder.clearHistory) {
            view?.clearHistory()
            PageUrlHolder.clearHistory = false
        }
    }

    override fun onSslError(handler: SslErrorHandler?, error: SslError?) {
        // A new error with a different handler cancels the older one, so the earlier load does not
        // wait indefinitely.
        if (sslErrorHandler != null && sslErrorHandler !== handler) {
            sslErrorHandler?.cancel()
        }
        sslErrorHandler = handler
        error?.let {
            val param = HashMap<String, String>()
            param["url"] = it.url
            AnalyticsUtil.reportEventWithParams(activity, "sslError", param)
        }
        // The dialog is built once and reused; the error-code subtitle is refreshed for each
        // error.
        val process = if (sslDialog == null) {
            val dialogBuilder = DialogBuilder<Any>(activity)
            sslDialog = dialogBuilder
            val dialog = dialogBuilder.process
            dialog.setButtonType(1)
            dialog.setCanceledOnTouchOutside2(false)
            dialog.setCancelable2(false)
            dialog.setSureText("继续访问")
            dialog.setCancelText("取消")
            dialog.setTitle("此网页可能存在安全风险")
            dialog.setSubTitle("错误码（" + error?.primaryError + ")")
            dialog
        } else (sslDialog!!.process)
        process.setSubTitle("错误码（" + error?.primaryError + ")")
        // The listener is replaced on every error and acts on the handler held at click time.
        // Button type 1 proceeds and any other type cancels.
        process.setClickListener(object :
            BaseDialogProcess.OnDialogClickListener<TitleDialogProcess<Any>, Any> {
            override fun onButtonClick(p: TitleDialogProcess<Any>?, buttonType: Int, data: Any?): Boolean {
                // 1 为继续访问，其余为取消
                if (buttonType == 1) {
                    sslErrorHandler?.proceed()
                } else {
                    sslErrorHandler!!.cancel()
                }
                sslErrorHandler = null
                return true
            }
        })
        sslDialog!!.show()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return super.shouldOverrideUrlLoading(view, url)
    }

    fun interface ErrorCallback {
        fun onError(errorUrl: String?, description: String?, errorCode: Int)
    }
}
