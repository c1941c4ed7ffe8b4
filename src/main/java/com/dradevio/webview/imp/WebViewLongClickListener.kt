/*
 * Shows a save-image dialog when a bound WebView is long-pressed on an image. bind must run first
 * with a non-null WebView, because it registers the listener and later calls dereference the view.
 * dismissMenu tears the dialog down.
 */
package com.dradevio.webview.imp

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.dradevio.webview.dialog.SaveImageDialog

class WebViewLongClickListener : View.OnLongClickListener {
    private var activity: Activity? = null
    private var webView: WebView? = null
    private var dialog: SaveImageDialog? = null
    /**
     * 长按图片时显示保存图片的对话框
     */
    private fun showLongClickMenu() {
        val result = webView!!.hitTestResult
        // Only plain and linked images open the dialog; other hit types do nothing.
        when (result.type) {
            WebView.HitTestResult.IMAGE_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                val imgUrl = result.extra
                if (dialog == null) {
                    dialog = SaveImageDialog(activity)
                }
                dialog!!.setImageUrl(imgUrl)
                dialog!!.show()
            }
        }
    }

    fun dismissMenu() {
        if (dialog == null) {
            return
        }
        dialog!!.dismiss()
        dialog!!.release()
        // Clearing the field makes the next image long press build a fresh dialog.
        dialog = null
    }

    fun bind(activity: Activity?, webView: WebView?) {
        this.activity = activity
        this.webView = webView
        this.webView!!.setOnLongClickListener(this)
    }

    override fun onLongClick(view: View): Boolean {
        if (view == webView) {
            showLongClickMenu()
        }
        // Returning false leaves the long click unconsumed.
        return false
    }
}
