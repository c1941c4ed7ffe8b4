/*
 * Shows a splash ad in the given container. load first initializes the SDK through CsjSdkHelper,
 * and only if that succeeds does loadAd build an ad slot and request the ad. All SDK callbacks go
 * to one shared CsjSplashAdListener. destroy blocks any request that has not yet started and stops
 * that listener from reporting to the caller.
 */
package com.dradevio.csjad.splash

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dradevio.csjad.CsjSdkHelper
import com.dradevio.csjad.bean.CsjAdExtraOption
import ads.listener.RewardResultListener

class CsjSplashAdController(private val activity: Activity, private val container: ViewGroup) {
    private var destroyed = false
    private var splashListener: CsjSplashAdListener? = null
    fun destroy() {
        destroyed = true
        if (splashListener != null) {
            splashListener!!.destroy()
        }
    }

    fun load(option: CsjAdExtraOption, listener: CsjSplashListener) {
        val callback = object : RewardResultListener {
            override fun onResult(isSet: Boolean, i: Int, stringbuilder: String?) {
                if (isSet) {
                    loadAd(option, listener)
                } else {
                    listener.onStatus(CsjSplashStatus.CODE_TWO, "初始化SDK失败")
                }
            }
        }
        // Only isDebug == 1 passes true; 0 or any other value passes false.
        CsjSdkHelper.init(activity, option.appId, option.isDebug == 1, callback)
    }


    // 加载穿山甲广告
    private fun loadAd(option: CsjAdExtraOption, listener: CsjSplashListener) {
        // Once created, the adapter is reused, so a later load keeps the first call's listener and
        // container.
        if (splashListener == null) {
            splashListener = CsjSplashAdListener(listener, container)
        }
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.application.applicationContext)
        val builder = AdSlot.Builder()
        val adSlot =
            builder.setCodeId(option.codeId).setImageAcceptedSize(option.width, option.height).build()
        if (!destroyed) {
            // The third argument, 4000, is the request timeout in milliseconds.
            mTTAdNative.loadSplashAd(adSlot, splashListener!!, 4000)
        }else{
            listener.onStatus(CsjSplashStatus.CODE_TWO, "页面销毁了")
        }


    }
}
