/*
 * Hosts a web page in a WebView and wires a page helper, a file-aware chrome client, an SSL-aware
 * page client and a JS bridge function around it. The intent's URL is loaded only after a bound
 * daemon service connects and its binder has been handed to the bridge. A 5000 ms timer closes the
 * activity if that connection never arrives. A later disconnect opens a retry-or-exit dialog.
 * Lifecycle callbacks are forwarded to the helpers. The top-right menu is built from a URL list
 * that the page reports through the bridge, and that list is cleared whenever the chrome client
 * signals a URL change.
 */
package com.dradevio.webview.activity

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.alvirel.common.web.JsBridge
import com.alvirel.share.ShareManager
import com.milanix.beltanex.worker.WebDaemon
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.OrderErrorTipView
import com.dradevio.util.AnalyticsUtil
import com.dradevio.webview.R
import com.dradevio.webview.dialog.OnMenuActionListener
import com.dradevio.webview.dialog.WebViewMenuDialog
import com.dradevio.webview.function.WebViewPayFunction
import com.dradevio.webview.service.WebDaemonService
import com.dradevio.webview.utils.DriverWebView
import com.dradevio.webview.utils.FileChromeClient
import com.dradevio.webview.utils.PageUrlHolder
import com.dradevio.webview.utils.ShareWebHelper
import com.dradevio.webview.utils.SslWebViewClient
import dialog.DialogBuilder
import finals.AppBar
import org.json.JSONObject

@Route(path = "/webview/web_view")
class WebViewActivity : BaseActivity() {

    private var appBar: AppBar? = null
    private var progressBar: ProgressBar? = null
    private var webView: WebView? = null
    private var errorTipView: OrderErrorTipView? = null

    private var daemonBinder: WebDaemon? = null
    private var serviceConnection: ServiceConnection? = null
    private var actionDialog: WebViewMenuDialog? = null
    /**
     * Menu entries last reported by the page through handlePermissions. They are reset to null on
     * each URL change, so a new page starts with no stale menu items.
     */
    private var urls: Array<String>? = null

    var webPageHelper: DriverWebView? = null
    var chromeClient: FileChromeClient? = null
    var webViewClient: SslWebViewClient? = null
    var jsFunction: WebViewPayFunction? = null
    var extraData: JSONObject? = null

    /**
     * Built on the first disconnect and reused on later ones. It is released only by
     * dismissLoading in onDestroy.
     */
    private var loadingDialog: DialogBuilder<String>? = null //本地服务断开提示
    var shareHelper: ShareManager? = null
    /**
     * Non-null only while a bind timeout is pending, because cancelTimeout nulls it after removing
     * the callback.
     */
    private var timeoutHandler: Handler? = null
    /**
     * Passed to FileChromeClient. It is replaced by the "compress" extra, which also falls back to
     * 75.
     */
    private var compressQuality = 75

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays true unless the check finds no WebView package. An exception during the check is
        // only reported, so the page still opens.
        var isSafeInit = true
        //跳转带上fixWebView时，在Android O及以上检测WebView内核是否被禁用
        if (intent.getBooleanExtra("fixWebView", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val packageInfo = WebView.getCurrentWebViewPackage()
                if (packageInfo == null) {
                    isSafeInit = false
                }
            } catch (t: Exception) {
                t.printStackTrace()
                AnalyticsUtil.reportError(this, t)
            }

        }
        if (isSafeInit) {
            setContentView(R.layout.activity_web_view)
            initView()
            initData()
        } else {
            AppUtils.showToast(this, "浏览器内核被禁用，无法打开页面！")
            finish()
        }
    }

    override fun finish() {
        // The exit animation is disabled before the base finish runs, for every close path,
        // including the early exits in onCreate and initData.
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 57 reaches the chrome client. The share helper and the JS function
        // receive every result.
        if (requestCode == 57) {
            chromeClient?.onActivityResult(requestCode, resultCode, data)
        }
        shareHelper?.onActivityResult(requestCode, resultCode, data)
        jsFunction?.onActivityResultHandled(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back first walks the web history and leaves the activity only when there is nothing left
        // to go back to.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else
            super.onBackPressed()
    }

    override fun onDestroy() {
        webPageHelper?.release()
        chromeClient?.dismissDialogs()
        actionDialog?.dismiss()
        webViewClient?.release()
        jsFunction?.release()
        shareHelper?.release()
        try {
            // serviceConnection is null when initData returned early or the kernel check failed.
            // The resulting exception is caught here, just like an unbind for a connection that
            // was never bound.
            unbindService(serviceConnection!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Removes any pending timeout so it cannot call finish on an activity that is already
        // destroyed.
        cancelTimeout()
        dismissLoading()
        super.onDestroy()
    }

    override fun onPause() {
        webPageHelper?.pause()
        super.onPause()
    }

    override fun onResume() {
        webPageHelper?.resume()
        super.onResume()
    }

    private fun initView() {

        appBar = findViewById(R.id.app_bar)
        appBar!!.setTitle("")
        appBar!!.setRightIcon(R.drawable.icon_web_menu)
        // A long press on the title hides the error view and reloads.
        appBar!!.titleTextView?.setOnLongClickListener {
            reloadPage()
            true
        }
        appBar!!.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(keyCode: Int, view: View?) {
                // Key code 0 steps back through web history, 1 opens the menu, and 2 closes the
                // page regardless of history.
                when (keyCode) {
                    0 -> onBackPressed()
                    1 -> showMenuDialog()
                    2 -> finish()
                }
            }
        })
        progressBar = findViewById(R.id.sender_list_progress)
        webView = findViewById(R.id.sender_list_webview)
        errorTipView = findViewById(R.id.empty)
        errorTipView!!.setRetryListener(object : OrderErrorTipView.OnRetryListener {
            override fun onRetry() {
                reloadPage()
            }
        })

    }

    private fun initData() {
        val currentUrl = intent.getStringExtra("url")
        var title: String? = intent.getStringExtra("title")
        compressQuality = intent.getIntExtra("compress", 75)
        try {
            val extra = intent.getStringExtra("extraData")
            // Malformed JSON leaves extraData null, and the bridge is then initialized with null.
            if (extra != null && extra.isNotEmpty()) {
                extraData = JSONObject(extra)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // On an empty URL nothing below is created, so every helper stays null and onDestroy's
        // safe calls skip them.
        if (TextUtils.isEmpty(currentUrl)) {
            AppUtils.showToast(this, "链接不合法，请重试")
            finish()
            return
        }
        title = if (TextUtils.isEmpty(title)) "" else title
        appBar!!.setTitle(title)
        webPageHelper = DriverWebView(this, webView)
        webPageHelper!!.initWebView()
        // onUrlChanged drops the previous page's menu list, so each page must report its own.
        chromeClient = object : FileChromeClient(this@WebViewActivity, appBar, progressBar, 12, 7, compressQuality) {
            override fun onUrlChanged() {
                urls = null
            }
        }
        webView!!.webChromeClient = chromeClient
        webViewClient = SslWebViewClient(this)
        //页面加载出错时触发
        webViewClient!!.setErrorCallback(object : SslWebViewClient.ErrorCallback {
            // Each load failure is reported with its URL and code, and then the retry view is
            // shown over the page with the code and description.
            override fun onError(currentUrl: String?, description: String?, code: Int) {
                val params = HashMap<String, String>()
                params["Url"] = currentUrl ?: ""
                params["Code"] = code.toString()
                AnalyticsUtil.reportEventWithParams(this@WebViewActivity, "webPageError", params)
                if (errorTipView != null) {
                    errorTipView!!.visibility = View.VISIBLE
                    errorTipView!!.setErrorMsg("请求网络失败\n错误码($code)\n错误描述($description)\n")
                }
            }

        })
        webView!!.webViewClient = webViewClient!!
        shareHelper = ShareWebHelper(this)
        // The share helper created just above is a ShareWebHelper, so this cast holds.
        jsFunction = object : WebViewPayFunction(this, webView, shareHelper as ShareWebHelper) {

            override fun switchPanel(type: Int) {
                appBar?.visibility = if (type == 1) View.VISIBLE else View.GONE
            }

            override fun setTitle(title: String?) {
                appBar?.setTitle(title)
                // The close button shows only when there is history, because back then navigates
                // within the page instead of closing it.
                appBar?.setShowLeftCloseView(webView?.canGoBack() == true)
            }

            override fun setTitleColor(bgColor: Int, titleColor: Int) {
                appBar?.setBarBackgroundColor(bgColor)
                appBar?.setTitleTextColor(titleColor)
            }

            override fun handlePermissions(permissions: Array<String>?) {
                applyUrls(permissions)
            }
        }
        jsFunction!!.initBridge(extraData)
        //绑定本地服务
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The timeout is cancelled first. The binder is then given to the bridge before
                // loading, so the page starts with the host service already set.
                cancelTimeout()
                daemonBinder = WebDaemon.WebDaemonStub.asInterface(service)
                jsFunction?.setHostService(daemonBinder)
                // Not null here, because an empty URL already ended initData.
                webView?.loadUrl(currentUrl!!)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                daemonBinder = null
                // The loaded page stays in place, and the dialog lets the user rebind or leave.
                showBindErrorDialog()
            }
        }
        bindWebDaemon()
        // Started after bindService, so a bind that fails or never connects within 5000 ms ends
        // the activity. A bindService exception is only logged, which leaves this timer to close
        // the page.
        startBindTimeout()
    }

    private fun bindWebDaemon() {
        val intent = WebDaemonService.createIntent(this)
        try {
            bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun startBindTimeout() {
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutHandler?.postDelayed({
            AnalyticsUtil.reportPage(uuApplication, "webView bind service timeout")
            AppUtils.showToast(uuApplication, "状态异常，请重新打开页面")
            finish()
        }, 5000L)
    }

    private fun cancelTimeout() {
        // A null token removes every pending callback and message on this handler.
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }

    private fun showBindErrorDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder(this)
            loadingDialog!!.titleProcess.apply {
                setTitle("提示")
                setCancelable2(false)
                setCanceledOnTouchOutside2(false)
                setSubTitle("本地服务已断开，可能会造成页面显示异常，请重试")
                setSureText("重试")
                setCancelText("退出")
                setClickListener { _, postion, _ ->
                    if (postion == 1) bindWebDaemon() else finish()
                    return@setClickListener true
                }
            }
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    private fun showMenuDialog() {
        if (actionDialog == null) {
            // 仅当Dialog不存在时创建
            actionDialog = WebViewMenuDialog(this).apply {
                setCallback(object : OnMenuActionListener {
                    override fun onMenuAction(dialog: Dialog, menuItem: Int, action: Int) {
                        // Action 0 reloads the page. Any other action forwards the menu item index
                        // to the page script.
                        if (action == 0)
                            reload()
                        else
                            handleMenuItem(menuItem)
                        dialog.dismiss()
                    }
                })
            }
        }
        actionDialog?.apply {
            // 设置菜单项
            updateMenuItems(urls)
            show()
        }
    }

    fun reload() {
        reloadPage()
    }

    private fun reloadPage() {
        errorTipView?.visibility = View.GONE
        webView?.reload()
    }

    fun handleMenuItem(index: Int) {
        onNavbarRightClick(index)
    }

    private fun onNavbarRightClick(index: Int) {
        // Index 0 sends "navbarRightClick". Other indexes append the number, so index 3 sends
        // "navbarRightClick3".
        if (index == 0)
            sendToJs("navbarRightClick", null, null)
        else
            sendToJs("navbarRightClick$index", null, null)
    }

    private fun applyUrls(urls: Array<String>?) {
        // 更新当前页面url
        webView?.url?.let { PageUrlHolder.currentUrl = it }
        this.urls = urls
    }

    fun sendToJs(functionName: String?, parameters: String?, callback: JsBridge.JsCallback?) {
        // Does nothing before the bridge function is created, for example after an early exit in
        // initData.
        jsFunction?.sendToJs(functionName, parameters, callback)
    }
}
