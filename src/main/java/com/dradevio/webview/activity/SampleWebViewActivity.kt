/*
 * Hosts a single WebView page whose url and optional title come from the launching intent, with an
 * app bar, a progress bar and an error panel that offers a retry. onCreate first decides whether
 * the system WebView can be used, then must call initViews before initData, because initData reads
 * the lateinit views. initData wires a chrome client, an SSL-aware client and the lifecycle
 * helper, and keeps each in a field so that onPause, onResume and onDestroy can forward to them.
 * Each of those forwards is skipped while its field is still null, as when the page finishes
 * before loading.
 */
package com.dradevio.webview.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.OrderErrorTipView
import com.dradevio.webview.R
import com.dradevio.webview.utils.FileChromeClient
import com.dradevio.webview.utils.SslWebViewClient
import com.alvirel.common.web.WebLifecycle
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.HashMap

@Route(path = "/webview/sample_web_view")
class SampleWebViewActivity : AppCompatActivity() {
    private lateinit var mAppBar: AppBar
    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView
    private lateinit var tipView: OrderErrorTipView
    var webViewHelper: WebLifecycle? = null
    var webChromeClient: FileChromeClient? = null
    var errorHandler: SslWebViewClient? = null
    private fun initData() {
        val url = intent.getStringExtra("url")
        var title = intent.getStringExtra("title")
        // A missing or empty url shows a toast and closes the page before any client is set up,
        // which leaves the helper fields null.
        if (TextUtils.isEmpty(url)) {
            AppUtils.showToast(this, "链接不合法，请重试")
            finish()
            return
        }
        // A null title becomes empty so the app bar always receives a string.
        if (TextUtils.isEmpty(title)) {
            title = ""
        }
        mAppBar.setTitle(title)
        webViewHelper = WebLifecycle(this, webView).also { it.initWebView() }
        val chromeClient = object : FileChromeClient(this@SampleWebViewActivity, mAppBar, progressBar, 12, 7, 75) {
            override fun onUrlChanged() {}
        }
        webView.setWebChromeClient(chromeClient)
        webChromeClient = chromeClient
        val sslWebViewClient = SslWebViewClient(this)
        sslWebViewClient.setErrorCallback(object : SslWebViewClient.ErrorCallback {
            // A load error shows the tip panel with the error code and message, and a retry hides
            // the panel again before reloading.
            override fun onError(url: String?, message: String?, errCode: Int) {
                val codeInfo: MutableMap<String, String> = HashMap()
                codeInfo["Url"] = url ?: ""
                codeInfo["Code"] = errCode.toString() + ""

                tipView.setVisibility(View.VISIBLE)
                val sb = StringBuilder()
                sb.append("请求网络失败\n").append("错误码($errCode)\n").append("错误描述($message)\n")
                tipView.setErrorMsg(sb.toString())
            }
        })
        webView.setWebViewClient(sslWebViewClient)
        errorHandler = sslWebViewClient
        webView.loadUrl(url!!)
    }

    private fun initViews() {
        mAppBar = findViewById<View>(R.id.app_bar) as AppBar
        progressBar = findViewById<View>(R.id.sender_list_progress) as ProgressBar
        webView = findViewById<View>(R.id.sender_list_webview) as WebView
        tipView = findViewById(R.id.empty)
        // Index 0 steps back through the page history via onBackPressed, index 2 closes the screen
        // outright, and other indices are ignored.
        mAppBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(index: Int, view: View?) {
                when (index) {
                    0 -> onBackPressed()
                    2 -> finish()
                }
            }
        })
        tipView.setRetryListener(object : OrderErrorTipView.OnRetryListener {
            override fun onRetry() {
                reloadWebView()
            }
        })
    }

    private fun reloadWebView() {
        tipView.setVisibility(View.GONE)
        webView.reload()
    }

    override fun finish() {
        // Passing 0 for both animations makes the page close with no transition.
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onBackPressed() {
        // Back walks the WebView history first and leaves the activity only once there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var isValidWebView = false
        // 指定 fixWebView 时，检查系统 WebView 是否可用
        if (intent.getBooleanExtra("fixWebView", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val webviewPackage = WebView.getCurrentWebViewPackage()
                // A null provider package marks the WebView unusable, while an exception during
                // the check is still treated as usable.
                if (webviewPackage != null) {
                    isValidWebView = true
                }
            } catch (e: Exception) {
                isValidWebView = true
                e.printStackTrace()
            }
        } else {
            isValidWebView = true
        }
        if (isValidWebView) {
            setContentView(R.layout.activity_web_view)
            initViews()
            initData()
        } else {
            AppUtils.showToast(this, "浏览器内核被禁用，无法打开页面！")
            finish()
        }
    }

    override fun onDestroy() {
        if (webViewHelper != null) {
            webViewHelper!!.release()
        }
        if (webChromeClient != null) {
            webChromeClient!!.dismissDialogs()
        }
        if (errorHandler != null) {
            errorHandler!!.release()
        }
        super.onDestroy()
    }

    override fun onPause() {
        if (webViewHelper != null) {
            webViewHelper!!.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (webViewHelper != null) {
            webViewHelper!!.resume()
        }
        super.onResume()
    }
}
