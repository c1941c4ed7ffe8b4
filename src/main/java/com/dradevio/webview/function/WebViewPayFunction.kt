/*
 * Turns payment calls from page JavaScript into payment screens and handles their results. Each JS
 * entry point packs its arguments into GotoCommonPay or GotoBackUrlPay and starts a dispatch
 * activity for result. Plain payments use dispatch type 10 with request 43, and back-URL payments
 * use type 11 with request 44. onActivityResultHandled then finishes the activity as paid, acts on
 * the returned back type, or shows a tip dialog.
 */
package com.dradevio.webview.function

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alvirel.common.CommonUtils
import com.alvirel.share.ShareManager
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.paylibs.wx.WxPayUtils
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.webview.bean.GotoBackUrlPay
import com.dradevio.webview.bean.GotoCommonPay
import com.dradevio.webview.imp.WebShareConstants
import dialog.DialogBuilder

abstract class WebViewPayFunction(activity: Activity?, view: WebView?, shareManager: ShareManager?) :
    WebViewFunction(activity, view, shareManager) {

    /**
     * 跳转回调处理
     */
    private fun runJsCallback(callback: String?) {
        // If resolving throws, the unresolved callback name is used as is.
        var newCallback = callback
        try {
            newCallback = CommonUtils.resolve(newCallback)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The typeof guard keeps an undefined name from raising a page error. For a callback
        // "onPaid" this loads javascript:if(typeof(onPaid) == 'function'){onPaid(1,'')}; so the
        // page receives 1 and an empty string.
        webView?.loadUrl("javascript:if(typeof(${newCallback}) == 'function'){${newCallback}(1,'')};")
    }

    private fun handlePayResult(backType: Int, backUrl: String?) {
        // Back type 0 only shows a toast. Types 1 and 2 are posted to the handler. Any other
        // value, including the -1 default when the extra is missing, does nothing.
        when (backType) {
            0 -> {
                AppUtils.showToast(activity, "支付成功")
            }
            // 重定向
            1 -> {
                handler.post { loadRedirectUrl(backUrl) }
            }
            // 回调
            2 -> {
                handler.post { callJsIfNotEmpty(backUrl) }
            }
        }
    }

    private fun loadRedirectUrl(backUrl: String?) {
        if (webView != null) {
            // Starting from an empty string means a failed resolve leaves nothing to load, unlike
            // runJsCallback, which falls back to the raw value.
            var url: String? = ""
            try {
                url = CommonUtils.resolve(backUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!TextUtils.isEmpty(url)) {
                webView?.loadUrl(url!!)
            }
        }
    }

    private fun callJsIfNotEmpty(backUrl: String?) {
        if (!TextUtils.isEmpty(backUrl)) runJsCallback(backUrl)
    }

    private fun finishWithSuccess() {
        // The shared sharing flag is set before the result is set and the activity closes.
        WebShareConstants.sharing = true
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    private fun showPayTip(tipType: Int, message: String?) {
        // 显示 tips
        val dialog = DialogBuilder<Any>(activity)
        val tips = dialog.titleProcess
        tips.setButtonType(0)
        // The dialog is built regardless but shown only while the activity is not finishing.
        if (!activity.isFinishing) {
            // Only tipType 1 gets the Alipay title; every other value, including the -1 default,
            // gets the WeChat title.
            if (tipType == 1) {
                tips.setTitle("支付宝提示")
            } else {
                tips.setTitle("微信提示")
            }
            tips.setSubTitle(message)
            // The listener returns true for any button and takes no other action.
            tips.setClickListener { _: TitleDialogProcess<Any>?, _: Int, _: Any? -> true }
            dialog.show()
        }
    }

    // 处理 onActivityResult 回调
    override fun onActivityResultHandled(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultHandled(requestCode, resultCode, data)
        // Results with null data, and any other request code, are ignored after the base class has
        // handled them.
        when (requestCode) {
            43 -> {
                // 普通支付回调
                if (data != null) {
                    // A missing payResult extra reads as 0 and counts as failure, so the tip
                    // dialog is shown.
                    if (data.getIntExtra("payResult", 0) == 1) {
                        finishWithSuccess()
                    } else {
                        showPayTip(data.getIntExtra("tipType", -1), data.getStringExtra("message"))
                    }
                }
            }
            44 -> {
                if (data != null) {
                    if (data.getIntExtra("payResult", 0) == 1) {
                        val backtype = data.getIntExtra("backType", -1)
                        val backurl = data.getStringExtra("backUrl")
                        handlePayResult(backtype, backurl)
                    } else {
                        showPayTip(data.getIntExtra("tipType", -1), data.getStringExtra("message"))
                    }
                }
            }
        }
    }

    @JavascriptInterface
    @Suppress("UNUSED")
    fun AliPay(payInfo: String?, call: String?) {
        // Channel code 1 is sent with an empty callback and pay type -1, and the result arrives
        // under request 43.
        val gotoPay = GotoCommonPay(payInfo!!, 1, "", -1)
        val intent = IntentRouter.createWebViewDispatch(activity, 10, gotoPay)
        ActivityLauncher.startActivityForResult(activity, intent, 43)
    }

    @JavascriptInterface
    @Suppress("UNUSED")
    fun UUAliPay(payInfo: String?, tipType: Int, tipMessage: String?) {
        val gotoPay =
            GotoBackUrlPay(payInfo!!, 1, "", -1, tipType, tipMessage!!)
        val intent = IntentRouter.createWebViewDispatch(activity, 11, gotoPay)
        ActivityLauncher.startActivityForResult(activity, intent, 44)
    }

    @JavascriptInterface
    @Suppress("UNUSED")
    fun UUWeiPay(
        appId: String?,
        partnerId: String?,
        prepayId: String?,
        nonceStr: String?,
        timeStamp: String?,
        sign: String?,
        extData: String?,
        tipType: Int,
        tipMessage: String?
    ) {
        // WxPayUtils combines the WeChat fields into one payInfo string, which is sent with
        // channel code 2.
        val payInfo: String = WxPayUtils.buildPayRequest(
            appId,
            partnerId,
            prepayId,
            nonceStr,
            timeStamp,
            sign,
            extData
        )
        val gotoPay = GotoBackUrlPay(payInfo, 2, "", -1, tipType, tipMessage!!)
        val intent = IntentRouter.createWebViewDispatch(activity, 11, gotoPay)
        ActivityLauncher.startActivityForResult(activity, intent, 44)
    }


    @JavascriptInterface
    @Suppress("UNUSED")
    fun WeiPay(
        callBack: String?,
        appId: String?,
        partnerId: String?,
        prepayId: String?,
        nonceStr: String?,
        timeStamp: String?,
        sign: String?,
        extData: String?
    ) {
        val payInfo: String = WxPayUtils.buildPayRequest(
            appId,
            partnerId,
            prepayId,
            nonceStr,
            timeStamp,
            sign,
            extData
        )
        var gotoPay = GotoCommonPay(payInfo, 2, "", -1)
        val intent = IntentRouter.createWebViewDispatch(activity, 10, gotoPay)
        ActivityLauncher.startActivityForResult(activity, intent, 43)
    }

    @JavascriptInterface
    @Suppress("UNUSED")
    fun UnifyPay(payInfo: String?, iPayType: Int, call: String?) {
      // Channel 3 is the only plain path that forwards the page's callback name and pay type.
      var gotoPay = GotoCommonPay(payInfo!!, 3, call!!, iPayType)
        val intent = IntentRouter.createWebViewDispatch(activity, 10, gotoPay)
        ActivityLauncher.startActivityForResult(activity, intent, 43)
    }

    @JavascriptInterface
    @Suppress("UNUSED")
    fun UnifyPay(payInfo: String?, iPayType: Int, call: String?, tipType: Int, tipMessage: String?) {
        // Back-URL variant of the plain UnifyPay that adds the tip type and message, with results
        // arriving under request 44.
        val gotoPay = GotoBackUrlPay(payInfo!!, 3, call!!, iPayType, tipType, tipMessage!!)
        val intent = IntentRouter.createWebViewDispatch(activity, 11, gotoPay)
        ActivityLauncher.startActivityForResult(activity, intent, 44)
    }
}
