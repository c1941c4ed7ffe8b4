/*
 * Starts live face verification with one of three providers for a host dispatch activity.
 * startAliAuth opens the Ali screen directly. requestLiveAuth first submits a verify request. When
 * the server replies, type 1 passes the raw body to the Tencent screen, and type 2 parses it as
 * JSON into a Kuangshi config. Only the newest request's success is acted on, and a failure toasts
 * and reports false. Call release when the host goes away.
 */
package com.dradevio.auth.realname.live

import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.aliauthlib.AliAuthDispatchActivity
import com.dradevio.auth.dispatch.RealAuthDispatchActivity
import com.dradevio.auth.v2.net.SubmitVerifyTask
import com.dradevio.kuangshi.KSAuthDispatchActivity
import com.dradevio.kuangshi.bean.AuthConfig
import com.dradevio.tencent.auth.TencentAuthDispatchActivity
import org.json.JSONObject

class LiveAuthHelper(activity: RealAuthDispatchActivity) {
    private val activity: RealAuthDispatchActivity = activity
    /**
     * Latest submitted request. onSuccess ignores any task that is not this one, and cancelRequest
     * sets it back to null.
     */
    private var connection: SubmitVerifyTask? = null
    private var callback: LiveAuthCallback? = null

    fun setCallback(callback: LiveAuthCallback) {
        this.callback = callback
    }

    /**
     * Drops the callback before cancelling, so no result reaches the old listener afterwards.
     */
    fun release() {
        callback = null
        cancelRequest()
    }

    fun startAliAuth(data1: String?, data2: String?) {
        authmodel.AuthConfig(data1, data2).let {
            AliAuthDispatchActivity.start(activity, it, 59)
        }
    }

    fun requestLiveAuth(type: Int, data1: String?, data2: String?) {
        // Cancels the previous request so that only this one's success is acted on.
        cancelRequest()
        connection = SubmitVerifyTask(activity, object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, code: NetResult) {
                val task = connection as SubmitVerifyTask
                // Discards a reply from a task that a newer call or a cancel has replaced.
                if (task !== this@LiveAuthHelper.connection) return
                // Any type other than 1 or 2 launches nothing and reports nothing.
                if (type == 1) {
                    startTencentAuth(task.body)
                } else if (type == 2) {
                    startKuangshiAuth(task.body!!)
                }
            }

            override fun onFail(connection: Any, code: NetResult) {
                AppUtils.showToast(activity, code.getMessage())
                callback?.onResult(false)
            }

            override fun onStart(connection: Any) {}
        })
        // data1 and data2 must not be null here; a null throws after the task has already been
        // stored.
        connection!!.submitVerify(SubmitVerifyTask.VerifyRequest(type, data1!!, data2!!))
    }

    private fun startTencentAuth(data: String?) {
        TencentAuthDispatchActivity.launch(activity, data, 61)
    }

    /**
     * Missing keys fall back to defaults: empty strings, false flags, language "zh", SuggestVolume
     * 50 and VerticalDetection 1. A body that is not valid JSON makes JSONObject throw.
     */
    private fun startKuangshiAuth(params: String) {
        val kuangshiConfig = AuthConfig()
        val jsonObject = JSONObject(params)
        kuangshiConfig.setBizToken(jsonObject.optString("BizToken", ""))
        kuangshiConfig.setApiKey(jsonObject.optString("ApiKey", ""))

        kuangshiConfig.setHost(jsonObject.optString("Host", ""))
        kuangshiConfig.setShowLogo(jsonObject.optBoolean("IsShowLogo", false))
        kuangshiConfig.setAutoAdjustVolume(jsonObject.optBoolean("AutoAdjustVolume", false))
        kuangshiConfig.setLanguage(jsonObject.optString("Language", "zh"))
        kuangshiConfig.setSuggestVolume(jsonObject.optInt("SuggestVolume", 50))
        kuangshiConfig.setVerticalDetection(jsonObject.optInt("VerticalDetection", 1))
        KSAuthDispatchActivity.start(
            activity, kuangshiConfig,
            63
        )
    }

    /**
     * Calls onPrepare on the current task and then forgets it, so a late success from that task
     * fails the identity check in onSuccess.
     */
    private fun cancelRequest() {
        connection?.let {
            it.onPrepare()
            connection = null
        }
    }
}
