/*
 * Registers the Umeng analytics SDK and the share platforms at startup. initSdks initialises
 * Umeng, installs a crash callback and then calls registerShareApps. initPush separately runs
 * Umeng pre-initialisation with the same key.
 */
package com.dradevio.util

import analytics.umeng.UmengAnalytics
import analytics.umeng.UmengCrashCallback
import android.content.Context
import com.alvirel.share.ShareManager
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.BaseUserInfoAccessor

/**
 * 统一的第三方 SDK 初始化工具。 调用 [initSdks] 后即可完成 Umeng Analytics 以及集成分享等 SDK 的注册。
 */
object SdkInitializer {
    /**
     * 初始化 Umeng 统计以及第三方分享。
     *
     * @param context Application 级别 Context。
     */
    @JvmStatic
    fun initSdks(context: Context) {
        UmengAnalytics.init(
            context,
            "UMENG_APP_KEY_PLACEHOLDER",
            ""
        )

        // The returned application object is not kept; only the call itself takes effect here.
        AppUtils.getBaseApplication(context)

        // 注册回调，提供当前用户 Id
        UmengAnalytics.registerCrashCallback(object : UmengCrashCallback() {
            // Evaluated when Umeng asks for crash info, so the reported user id is the one current
            // at crash time rather than at init.
            override fun getCrashInfo(): String = BaseUserInfoAccessor.getUserId()
        })

        // 注册第三方分享平台
        registerShareApps(context)
    }

    /**
     * 调用 [UmengAnalytics.preInit] 进行预初始化。
     *
     * @param context 用于初始化的 Context
     */
    @JvmStatic
    fun initPush(context: Context?) {
        UmengAnalytics.preInit(context, "UMENG_APP_KEY_PLACEHOLDER", "")
    }

    @JvmStatic
    fun registerShareApps(context: Context) {
        // Both platforms share one provider authority built from the package name; for example,
        // com.example.app gives com.example.app.fileprovider.
        val authority = context.packageName + ".fileprovider"
        ShareManager.registerPlatform(
            0,
            "WECHAT_APP_ID_PLACEHOLDER",
            "WECHAT_APP_SECRET_PLACEHOLDER",
            "",
            authority
        )
        ShareManager.registerPlatform(
            2,
            "QQ_APP_ID_PLACEHOLDER",
            "QQ_APP_KEY_PLACEHOLDER",
            "",
            authority
        )
    }
}
