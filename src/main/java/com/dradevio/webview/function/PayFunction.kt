/*
 * Handles the page's payment bridge calls and picks a flow by action name. The Android Pay and
 * union pay flows launch a separate activity and keep the callback in a field. The hosting
 * activity must forward its onActivityResult here, where request codes 40 and 41 route the result
 * to that field; the callback is answered once and then cleared. Alipay and WeChat pay share one
 * PayManager, created on first use, whose callback is replaced before each payment. Each Android
 * Pay query builds a fresh PayHelper after releasing the previous one, and release frees it when
 * the owner is done.
 */
package com.dradevio.webview.function

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.alvirel.common.web.JsBridge.JsCallback
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.pay.utils.PayManager
import com.dradevio.paylibs.wx.WxPayUtils
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.webview.bean.GotoAndroidPay
import com.dradevio.webview.bean.GotoUnionPay
import com.dradevio.webview.utils.PayHelper
import com.dradevio.webview.utils.PayHelper.PayResult
import com.dradevio.webview.utils.PayHelper.PayResultCallback
import org.json.JSONObject

class PayFunction(private val activity: Activity) {
    companion object {
        private const val FUNCTION_GET_ANDROID_PAY = "getAndroidPay"
        private const val FUNCTION_ANDROID_PAY = "androidPay"
        private const val FUNCTION_UNICON_PAY = "unicornPay"
        private const val FUNCTION_ALI_PAY = "requestAliPay"
        private const val FUNCTION_WX_PAY = "requestWxPay"
    }

    /**
     * Passed to PayHelper.initSeManager when Android Pay is queried.
     */
    private val application: UuApplication = AppUtils.getBaseApplication(activity)
    /**
     * Holds the callback of the pending Android Pay launch. A second launch before the result
     * arrives overwrites it, so only the latest caller is answered.
     */
    private var androidPayCallback: JsCallback? = null
    /**
     * Follows the same single-pending rule as androidPayCallback, for union pay.
     */
    private var unionPayCallback: JsCallback? = null
    /**
     * Replaced on every query after the old one is released, so at most one helper is held at a
     * time.
     */
    private var androidPayer: PayHelper? = null

    // 启动 Android Pay 支付页面，结果在 onActivityResult 中返回
    private fun startAndroidPay(
        order: String,
        payOrder: String,
        payType: Int,
        seType: String,
        seName: String,
        callback: JsCallback?
    ) {
        // Stored before launch because the answer only arrives later, in handleAndroidPayResult.
        this.androidPayCallback = callback
        val pay = GotoAndroidPay(order, payOrder, payType, seType, seName)
        val intent = IntentRouter.createWebViewDispatch(
            activity,
            7,
            pay
        )
        // Request code 40 must match the branch in onActivityResult.
        ActivityLauncher.startActivityForResult(
            activity, intent, 40
        )
    }

    // 查询 Android Pay 当前可用的支付应用
    private fun queryAndroidPay(callback: JsCallback?) {
        val payCallback = AndroidPayCallback(callback)
        androidPayer?.release()
        androidPayer = PayHelper()
        androidPayer!!.initSeManager(application, payCallback)
    }

    // 银联支付
    private fun startUnionPay(
        tn: String,
        tOrder: String,
        RType: Int,
        callback: JsCallback?
    ) {
        // Stored before launch; the answer arrives later, in handleUnionPayResult.
        unionPayCallback = callback
        val unionPaging = GotoUnionPay(tn, tOrder, RType)
        val intent = IntentRouter.createWebViewDispatch(
            activity, 8, unionPaging
        )
        // Request code 41 must match the branch in onActivityResult.
        ActivityLauncher.startActivityForResult(
            activity, intent, 41
        )
    }

    private fun requestAliPay(callback: JsCallback?, jsonObject: JSONObject) {
        try {
            // A missing params object makes !! throw, and the catch answers the page with an empty
            // string.
            val params: JSONObject = jsonObject.optJSONObject("params")!!
            // optString gives an empty string for a missing key, so orderUrl is never null here.
            val orderUrl: String? = params.optString("orderUrl")
            if (payManager == null) {
                payManager = PayManager(activity)
            }
            // The manager is shared, so the callback is set before every payment and the newest
            // request receives the result.
            payManager?.setCallback(AliPayCallback(callback))
            payManager?.payAlipay(orderUrl)
        } catch (e: Exception) {
            callback?.respond("")
            e.printStackTrace()
        }
    }

    /**
     * Shared by the Alipay and WeChat flows and created the first time either one runs.
     */
    private var payManager: PayManager? = null

    private fun requestWxPay(callback: JsCallback?, jsonObject: JSONObject) {
        try {
            val params: JSONObject = jsonObject.optJSONObject("params")!!
            // appid
            val APPID: String? = params.optString("appid")
            // 随机字符串
            val nonceStr: String? = params.optString("noncestr")
            // 扩展字段
            val packageValue: String? = params.optString("package")
            // 商户id
            val partnerID: String? = params.optString("partnerid")
            // 预支付订单
            val prepayID: String? = params.optString("prepayid")
            // 签名
            val sign: String? = params.optString("sign")
            // 时间戳
            val timeStamp: String? = params.optString("timestamp")
            // Every field comes straight from params; a missing key arrives as an empty string
            // instead of failing here.
            val request = WxPayUtils.buildPayRequest(
                APPID,
                partnerID,
                prepayID,
                nonceStr,
                timeStamp,
                sign,
                null
            )
            if (payManager == null) {
                payManager = PayManager(activity)
            }
            payManager?.setCallback(WxPayCallback(callback))
            payManager?.payWechat(request)
        } catch (e: Exception) {
            callback?.respond("")
            e.printStackTrace()
        }
    }

    /**
     * Codes other than 40 and 41 are ignored, so the owner can forward every result here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            40 -> handleAndroidPayResult(resultCode, data)
            41 -> handleUnionPayResult(resultCode, data)
            else -> {}
        }
    }

    private fun handleAndroidPayResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // If data lacks the payResult extra, getStringExtra yields null, and that null is what
            // the page receives.
            val result = if (data != null) data.getStringExtra("payResult") else ""
            androidPayCallback?.respond(result)
            androidPayCallback = null
        } else {
            // A cancelled or failed launch still answers the page, with an empty string, and
            // clears the pending callback.
            androidPayCallback?.respond("")
            androidPayCallback = null
        }
    }

    /**
     * Mirrors handleAndroidPayResult, for the union pay launch.
     */
    private fun handleUnionPayResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val result = if (data != null) data.getStringExtra("payResult") else ""
            unionPayCallback?.respond(result)
            unionPayCallback = null
        } else {
            unionPayCallback?.respond("")
            unionPayCallback = null
        }
    }

    /**
     * 支付
     */
    fun handleJsCall(callback: JsCallback?, action: String?, jsonObject: JSONObject) {
        // Unknown actions fall into the empty branch without an answer, so other handlers can take
        // them.
        when {
            TextUtils.equals(FUNCTION_GET_ANDROID_PAY, action) -> {// 查询 Android Pay 信息
                queryAndroidPay(callback)
            }

            TextUtils.equals(FUNCTION_ANDROID_PAY, action) -> {// 执行 Android Pay 支付
                // Missing fields default to empty strings and RType defaults to 0; only a missing
                // params object is rejected.
                val params: JSONObject? = jsonObject.optJSONObject("params")
                if (params != null) {
                    val orderInfo: String = params.optString("orderInfo")
                    val seType: String = params.optString("seType")
                    val seName: String = params.optString("seName")
                    val TOrder: String = params.optString("TOrder")
                    val RType: Int = params.optInt("RType", 0)
                    startAndroidPay(orderInfo, TOrder, RType, seType, seName, callback)
                } else {
                    callback?.respond("")
                }
            }

            TextUtils.equals(FUNCTION_UNICON_PAY, action) -> {// 银联支付
                // The return leaves handleJsCall entirely after answering with an empty string.
                val params = jsonObject.optJSONObject("params") ?: run { callback?.respond(""); return }
                val orderInfo: String = params.optString("orderInfo")
                val TOrder: String = params.optString("TOrder")
                val RType: Int = params.optInt("RType", 0)
                startUnionPay(orderInfo, TOrder, RType, callback)
            }

            TextUtils.equals(FUNCTION_ALI_PAY, action) -> {// 支付宝支付
                requestAliPay(callback, jsonObject)

            }

            TextUtils.equals(FUNCTION_WX_PAY, action) -> {// 微信支付
                requestWxPay(callback, jsonObject)

            }

            else -> {}
        }
    }

    /**
     * Only the Android Pay helper is released; the PayManager and any pending callbacks are left
     * as they are.
     */
    fun release() {
        androidPayer?.release()
        androidPayer = null
    }

    /**
     * Success always reports State 1. Failure reports the payPlat value as State, together with
     * the message.
     */
    class AliPayCallback(private val callback: JsCallback?) : PayManager.PayCallback {
        override fun onSuccess() {
            callback?.let {
                val payJsonObject = JSONObject()
                try {
                    payJsonObject.put("State", 1)
                    payJsonObject.put("Msg", "支付成功")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                it.respond(payJsonObject.toString())
            }
        }

        override fun onFail(payPlat: Int, message: String) {
            callback?.let {
                val payJsonObject = JSONObject()
                try {
                    payJsonObject.put("State", payPlat)
                    payJsonObject.put("Msg", message)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                it.respond(payJsonObject.toString())
            }
        }
    }

    /**
     * Sends the same JSON shapes as AliPayCallback, for WeChat pay results.
     */
    class WxPayCallback(private val callback: JsCallback?) : PayManager.PayCallback {
        override fun onSuccess() {
            callback?.let {
                val payJsonObject = JSONObject()
                try {
                    payJsonObject.put("State", 1)
                    payJsonObject.put("Msg", "支付成功")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                it.respond(payJsonObject.toString())
            }
        }

        override fun onFail(payPlat: Int, message: String) {
            callback?.let {
                val payJsonObject = JSONObject()
                try {
                    payJsonObject.put("State", payPlat)
                    payJsonObject.put("Msg", message)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                it.respond(payJsonObject.toString())
            }
        }
    }

    /**
     * A null result or null callback sends nothing. An enabled channel answers State 1 with seType
     * and seName, and a disabled one answers State 0 alone.
     */
    class AndroidPayCallback(private val callback: JsCallback?) : PayResultCallback {
        override fun onResult(result: PayResult?) {
            if (callback != null && result != null) {
                val payJsonObject = JSONObject()
                try {
                    if (result.enabled) {
                        payJsonObject.put("State", 1)
                        payJsonObject.put("seType", result.channelCode)
                        payJsonObject.put("seName", result.channelName)
                    } else {
                        payJsonObject.put("State", 0)
                    }
                    // This call is inside the try, so if building the JSON throws, no answer is
                    // sent.
                    callback.respond(payJsonObject.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
