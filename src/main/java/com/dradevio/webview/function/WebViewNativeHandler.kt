/*
 * Carries out native commands sent from a web page, each named by a "method" string and usually
 * carrying a "params" object. handleJsMethod matches the name and either answers the JsCallback at
 * once or starts an activity for result and keeps the callback in a field. When that activity
 * returns, onActivityResult maps the request code back to the matching result method, which builds
 * a JSON reply with "State" 1 or 0 and answers the stored callback. The WebDaemon host, set from
 * outside, serves the binder calls, and the reward ad helper is created on first use and destroyed
 * by releaseRewardAd.
 */
package com.dradevio.webview.function

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.alvirel.common.web.JsBridge.JsCallback
import com.alvirel.share.small.WeixinSmallAppHelper
import com.milanix.beltanex.worker.WebDaemon
import com.milanix.beltanex.worker.activity.IntentActivityParent
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.webview.bean.GotoNav
import com.dradevio.webview.bean.SingleChat

import adapter.WebRewardBridge

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each pending callback field holds only the latest request of its kind: a second launch before
 * the first result arrives overwrites it, and the earlier callback is never answered.
 */
class WebViewNativeHandler(
    private val activity: Activity,
    private val webViewFunction: WebViewFunction?,
    private val extraData: JSONObject?,
) {

    // 实名认证回调
    private var realAuthCallback: JsCallback? = null

    // 认证回调
    private var authCallback: JsCallback? = null

    // 上传身份证回调
    private var idCardCallback: JsCallback? = null

    // 扫描二维码回调
    private var scanCodeCallback: JsCallback? = null

    // 地址操作回调
    var addressCallback: JsCallback? = null

    /**
     * Set by WebViewBridgeHandler.setHost and may be null; several commands check it and skip
     * their binder calls when it is absent or its binder is dead.
     */
    var host: WebDaemon? = null

    // 激励视频广告
    private var rewardAdHelper: WebRewardBridge? = null

    /**
     * Every matched branch ends the method, by return in the first half and by the else-if chain
     * in the second; a method name not listed here falls through without answering the callback,
     * leaving the reply to whichever other sub-handler matches it.
     */
    fun handleJsMethod(callback: JsCallback?, method: String, targetObj: JSONObject) {
        if (TextUtils.equals("GotoMiniProgram", method)) {
            // 跳转小程序
            gotoMiniProgram(callback, targetObj)
            return
        }
        if (TextUtils.equals("openNavigation", method)) {
            // 导航
            val params = targetObj.optJSONObject("params")
            if (params != null) {
                val title = params.optString("title")
                val address = params.optString("address")
                val lat = params.optString("lat")
                val lng = params.optString("lng")
                openNavigation(title, address, lat, lng)
            }
            // Replies "success" even when params is missing and no navigation was started.
            callback?.onResult("success")
            return
        }
        if ("scanCodeSigning" == method) {
            // 扫描二维码
            startScanCode(callback)
            return
        }
        if ("goAuth" == method) {
            // 认证
            startAuth(callback)
            return
        }
        if ("GotoNativePage" == method) {
            // 跳转Native页面
            val params = targetObj.optJSONObject("params")
            if (params != null) {
                gotoNativePage(callback, params)
            } else {
                callback?.onResult("failed")
            }
            return
        }
        if (TextUtils.equals("getExtraString", method)) {
            // 获取额外的字符
            val params = targetObj.optJSONObject("params")
            if (params != null) {
                getExtraString(callback, params)
            } else {
                callback?.onResult("")
            }
            return
        }
        if (TextUtils.equals("previewImg", method)) {
            // 预览图片
            val params = targetObj.optJSONObject("params")
            if (params != null) {
                // A missing index defaults to 0 and is passed on without being checked against the
                // array length.
                val current = params.optInt("index", 0)
                val imageArray = params.optJSONArray("imgs")
                // A missing "imgs" array gives null, and previewImages then opens nothing, though
                // the reply is still "success".
                previewImages(imageArray, current)
                callback?.onResult("success")
            } else {
                callback?.onResult("")
            }
            return
        }
        if ("updateActivityCenterNum" == method) {
            // 更新活动中心的数量
            val params = targetObj.optJSONObject("params")
            if (params != null) {
                // A missing num defaults to 0, which is still sent to the host.
                val num = params.optInt("num", 0)
                updateActivityCenterNum(num)
                callback?.onResult("success")
            } else {
                callback?.onResult("")
            }
            return
        }
        if ("emergencyContactUpdate" == method) {
            // 更新紧急联系人
            sendEmergencyContactUpdate()
            callback?.onResult("success")
            return
        }
        if ("updateTitleRightText" == method) {
            // 更新标题按钮文字
            updateTitleRightText(callback, targetObj)
            return
        }
        if (TextUtils.equals("watchRewardAdVideo", method)) {
            // 激励视频广告
            val params = targetObj.optJSONObject("params")
            if (rewardAdHelper == null) {
                // Built once per handler and reused by later calls; the cast requires the activity
                // to be a FragmentActivity.
                rewardAdHelper = WebRewardBridge(activity as FragmentActivity)
            }
            try {
                // The callback is handed to the helper, and this method itself answers only when a
                // RemoteException is caught. Without params the request uses false, "", 0 and "";
                // with params, missing keys give the same values from the opt getters.
                rewardAdHelper!!.setWebCallback(callback)
                rewardAdHelper!!.requestAd(
                    host!!.userId, params?.optBoolean("notNeedTransId") ?: false,
                    params?.optString("codeId") ?: "", params?.optInt("state") ?: 0,
                    params?.optString("extra") ?: ""
                )
            } catch (e: RemoteException) {
                e.printStackTrace()
                callback?.onResult("")
            }
            return
        }
        if (TextUtils.equals("gotoUploadIdCard", method)) {
            // 上传身份证
            startUploadIdCard(callback)
        } else if (TextUtils.equals("reLaunch", method)) {
            val params = targetObj.optJSONObject("params")
            if (params != null) {
                val url = params.optString("url", "")
                // An absent url gives an empty string, which is still passed to
                // clearHistoryAndLoadUrl and answered with "success".
                webViewFunction?.clearHistoryAndLoadUrl(url)
                callback?.onResult("success")
            } else {
                callback?.onResult("")
            }
        } else if (TextUtils.equals("goSingleChat", method)) {
            val params = targetObj.optJSONObject("params")
            if (params != null) {
                val huanxinID = params.optString("huanxinID", "")
                // The chat title defaults to "聊天" when the page sends none, and a missing
                // huanxinID becomes an empty string.
                val title = params.optString("title", "聊天")
                val singleChat = SingleChat(title, huanxinID)
                val intent = IntentRouter.createWebViewDispatch(
                    activity, 12, singleChat
                )
                ActivityLauncher.startActivity(activity, intent)
                callback?.onResult("success")
            } else {
                callback?.onResult("")
            }
        } else if (TextUtils.equals("goPoiAddress", method)) {
            // 选址
            gotoPoiAddress(targetObj, callback)
        } else if ("realAuth" == method) {
            // 实名认证
            val params = targetObj.optJSONObject("params")
            if (params != null) {
                // Reads the key "authUri"; a missing key passes an empty string to startRealAuth.
                val authUrl = params.optString("authUri", "")
                startRealAuth(callback, authUrl)
            } else {
                callback?.onResult("")
            }
        } else if ("getParamsUrl" == method) {
            val params = targetObj.optJSONObject("params")
            if (params != null) {
                val url = params.optString("url", "")
                fetchParamsUrl(callback, url)
            } else {
                callback?.onResult("")
            }
        }
    }

    private fun fetchParamsUrl(callback: JsCallback?, url: String) {
        // With no host the reply still carries buildResultJson(1, "成功"), with an empty url added.
        val resultUrl = host?.lookup(url) ?: ""
        callback?.onResult(ResultJson.buildResultJson(1, "成功").apply {
            put("url", resultUrl)
        }.toString())
    }

    fun releaseRewardAd() {
        rewardAdHelper?.destroy()
    }

    /**
     * 跳转小程序
     */
    private fun gotoMiniProgram(callback: JsCallback?, targetObj: JSONObject) {
        val params = targetObj.optJSONObject("params")
        if (params != null) {
            val appId = params.optString("appId")
            val path = params.optString("path")
            val appHelper = WeixinSmallAppHelper(activity)
            // The reply is "success" whether or not params were present or the launch went
            // through.
            appHelper.launch("YOUR_WX_APP_ID", appId, path, 0, null)
        }
        callback?.onResult("success")
    }

    private fun sendEmergencyContactUpdate() {
        try {
            // The intent is dispatched only through a live binder; a null or dead host, or any
            // exception, drops it silently while the page still gets "success".
            if (host != null && host!!.asBinder().isBinderAlive) {
                host!!.dispatchIntent(Intent("emergency_Contact_Update"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gotoPoiAddress(targetObj: JSONObject, callback: JsCallback?) {
        // The callback is stored before params are checked, so with no params it is answered with
        // "" at once yet stays in the field.
        addressCallback = callback
        val params = targetObj.optJSONObject("params")
        if (params != null) {
            val cityId = params.optString("cityId", "")
            // Missing keys default to cityId "" and cityName "郑州"; request code 62 brings the
            // result back to onAddressResult.
            val cityName = params.optString("cityName", "郑州")
            val intent = IntentRouter.createChooseAlwaysAddress(activity, cityName, cityId)
            ActivityLauncher.startActivityForResult(activity, intent, 62)
        } else {
            callback?.onResult("")
        }
    }

    private fun getExtraString(callback: JsCallback?, targetObj: JSONObject) {
        // The lookup key is the "name" field of params; a null extraData and a missing key both
        // answer with an empty string.
        val key = targetObj.optString("name")
        var value = ""
        if (extraData != null) {
            value = extraData.optString(key, "")
        }
        callback?.onResult(value)
    }

    /**
     * 导航
     */
    private fun openNavigation(title: String, address: String, lat: String, lng: String) {
        val gotoNav = GotoNav(title, address, lat, lng)
        val intent = IntentRouter.createWebViewDispatch(
            activity, 6, gotoNav
        )
        ActivityLauncher.startActivity(activity, intent)
    }

    /**
     * Native页
     */
    private fun gotoNativePage(callback: JsCallback?, targetObj: JSONObject) {
        val host = targetObj.optString("host")
        // The reply is "success" or "failed" according to the boolean openInternalLink returns for
        // the "host" string.
        if (AppUtils.openInternalLink(activity, host)) {
            callback?.onResult("success")
        } else {
            callback?.onResult("failed")
        }
    }

    /**
     * 预览图片
     */
    private fun previewImages(imgArray: JSONArray?, current: Int) {
        if (imgArray != null) {
            val images = ArrayList<String>()
            val count = imgArray.length()
            // Each entry is read as a string; the preview opens only when the array has at least
            // one entry.
            for (i in 0 until count) {
                images.add(imgArray.optString(i))
            }
            if (images.isNotEmpty()) {
                val intent = IntentRouter.createImagePreview(activity, images, current)
                ActivityLauncher.startActivity(activity, intent)
            }
        }
    }

    private fun updateActivityCenterNum(num: Int) {
        try {
            if (host != null && host!!.asBinder().isBinderAlive) {
                // The count reaches the host through setMode only when the binder is alive;
                // failures are logged and reported, not passed to the page.
                host!!.setMode(num)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(activity, e)
        }
    }

    private fun onAddressResult(resultCode: Int, data: Intent?) {
        val returnJson = JSONObject()
        try {
            // State is 1 only for RESULT_OK together with an intent. org.json's put removes the
            // key when given null, so a missing addressName extra leaves "AddressName" out while
            // the permanent location defaults to "". A cancelled pick answers {"State":0}.
            val state = if (resultCode == Activity.RESULT_OK && data != null) 1 else 0
            if (state == 1 && data != null) {
                returnJson.put("AddressName", data.getStringExtra("addressName"))
                returnJson.put(
                    "PermanentAddressLocation",
                    data.getStringExtra("permanentAddressLocation") ?: ""
                )
            }
            returnJson.put("State", state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        addressCallback?.onResult(returnJson.toString())
    }

    /**
     * 扫描二维码
     */
    private fun startScanCode(callback: JsCallback?) {
        scanCodeCallback = callback
        // Request code 6 routes the scan result to onScanCodeResult.
        val intent = IntentRouter.createQrCodeScan(activity, 2)
        ActivityLauncher.startActivityForResult(
            activity, intent, 6
        )
    }

    private fun onScanCodeResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 类型
                val type = data.getIntExtra("type", 0)
                // The raw code URL is rewritten by host.resolveUrl when the binder is alive; if
                // that throws, the unresolved value is kept and the error reported. When the extra
                // is absent, null reaches the callback.
                var codeUrl: String? = data.getStringExtra("codeUrl")
                try {
                    if (host != null && host!!.asBinder().isBinderAlive) {
                        codeUrl = host!!.resolveUrl(codeUrl)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AnalyticsUtil.reportError(activity, e)
                }
                if (scanCodeCallback != null) {
                    scanCodeCallback?.onResult(codeUrl)
                }
            } else {
                scanCodeCallback?.onResult("")
            }
        } else {
            // A cancelled scan or a missing intent answers with an empty string.
            scanCodeCallback?.onResult("")
        }
    }

    /**
     * 认证
     */
    private fun startAuth(callback: JsCallback?) {
        authCallback = callback
        // Request code 9 routes the result back to onAuthResult.
        val intent = IntentRouter.createAliAuth(activity)
        ActivityLauncher.startActivityForResult(
            activity, intent, 9
        )
    }

    private fun onAuthResult(resultCode: Int, data: Intent?) {
        val returnJson = JSONObject()
        try {
            // Only the result code decides State; data may be null, and a null authStep drops the
            // "AuthStep" key because put removes a key given null.
            val state = if (resultCode == Activity.RESULT_OK) 1 else 0
            returnJson.put("State", state)
            val authStep = data?.getStringExtra("authStep")
            returnJson.put("AuthStep", authStep)
            returnJson.put("Msg", if (state == 1) "认证成功" else "认证失败")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        authCallback?.onResult(returnJson.toString())
    }

    /**
     * 实名认证
     */
    private fun startRealAuth(callback: JsCallback?, realAuthUrl: String) {
        realAuthCallback = callback
        // The authUri string is turned into an Intent by IntentActivityParent.parseUri; request
        // code 64 routes the result back to onRealAuthResult.
        val intent = IntentActivityParent.parseUri(activity, Uri.parse(realAuthUrl))
        ActivityLauncher.startActivityForResult(
            activity, intent, 64
        )
    }

    private fun onRealAuthResult(resultCode: Int, data: Intent?) {
        val returnJson = JSONObject()
        // Success needs RESULT_OK, an intent, and an int extra "result" equal to 1; for example
        // RESULT_OK with result 0 answers {"State":0,"Msg":"失败"}.
        try {
            // 认证结果为1时成功
            val state = if (resultCode == Activity.RESULT_OK && data != null &&
                data.getIntExtra("result", 0) == 1
            ) 1 else 0
            returnJson.put("State", state)
            returnJson.put("Msg", if (state == 1) "成功" else "失败")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        realAuthCallback?.onResult(returnJson.toString())
    }

    /**
     * 上传身份证
     */
    private fun startUploadIdCard(callback: JsCallback?) {
        idCardCallback = callback
        // Request code 55 routes the result back to onIdCardUploadResult.
        val intent = IntentRouter.createUploadIdCard(activity)
        ActivityLauncher.startActivityForResult(
            activity, intent, 55
        )
    }

    private fun onIdCardUploadResult(resultCode: Int, data: Intent?) {
        val returnJson = JSONObject()
        try {
            // Only the result code decides State; any returned data is ignored.
            val state = if (resultCode == Activity.RESULT_OK) 1 else 0
            returnJson.put("State", state)
            returnJson.put("Msg", if (state == 1) "提交成功" else "提交失败")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        idCardCallback?.onResult(returnJson.toString())
    }

    private fun updateTitleRightText(callback: JsCallback?, targetObj: JSONObject) {
        val params = targetObj.optJSONObject("params")
        if (params != null) {
            // A non-null "multTitle" takes priority over "title". For example
            // {"multTitle":["A","B"]} passes ["A","B"], {"title":"Save"} passes ["Save"], and an
            // empty array, a non-array multTitle or an empty title passes null.
            if (!params.isNull("multTitle")) {
                val multArray = params.optJSONArray("multTitle")
                if (multArray != null && multArray.length() > 0) {
                    val strArr = Array(multArray.length()) { "" }
                    for (i in strArr.indices) {
                        strArr[i] = multArray.optString(i)
                    }
                    webViewFunction?.handlePermissions(strArr)
                } else {
                    webViewFunction?.handlePermissions(null)
                }
            } else {
                val title = params.optString("title")
                if (!TextUtils.isEmpty(title)) {
                    webViewFunction?.handlePermissions(arrayOf(title))
                } else {
                    webViewFunction?.handlePermissions(null)
                }
            }
            // Whatever was passed on, a present params object always answers "success".
            callback?.onResult("success")
        } else {
            callback?.onResult("")
        }
    }

    /**
     * Request codes not listed here are ignored, since WebViewBridgeHandler forwards every
     * activity result to this handler as well as to two others.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            62 -> {
                onAddressResult(resultCode, data)
            }

            6 -> {
                onScanCodeResult(resultCode, data)
            }

            9 -> {
                onAuthResult(resultCode, data)
            }

            64 -> {
                onRealAuthResult(resultCode, data)
            }

            55 -> {
                onIdCardUploadResult(resultCode, data)
            }
        }
    }
}
