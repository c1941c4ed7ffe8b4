/*
 * Starts the ad SDK once per process and reports readiness through a RewardResultListener. init
 * builds a TTAdConfig from the app id, the app label and the debug flag, and passes an
 * AdSdkInitCallback that wraps the listener. If the SDK already reports a successful init, the
 * listener is called at once with true, code 0 and an empty message.
 */
package com.dradevio.csjad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import adsdk.AdSdkInitCallback
import ads.listener.RewardResultListener

object CsjSdkHelper {

    private fun buildConfig(
        appId: String,
        context: Context,
        isDebug: Boolean
    ): TTAdConfig{
        return TTAdConfig.Builder()
            .appId(appId)
            .useTextureView(true) //使用TextureView控件播放视频
            .appName(context.resources.getString(context.applicationInfo.labelRes))
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .debug(isDebug)
            .directDownloadNetworkType(4)
            .supportMultiProcess(true)
            .build()
    }

    /**
     * 穿山甲初始化
     */
    @JvmStatic
    fun init(
        context: Context,
        appId: String,
        isDebug: Boolean,
        listener: RewardResultListener?
    ) {
        if (!isInitialized()) {
            val config: TTAdConfig = buildConfig(appId, context, isDebug)
            // Gives the SDK the application context rather than the calling activity.
            TTAdSdk.init(context.applicationContext, config, AdSdkInitCallback(listener))
        } else {
            listener?.onResult(true, 0, "")
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean = TTAdSdk.isInitSuccess()
}
