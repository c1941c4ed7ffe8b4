/*
 * Runs the launch screen: after the privacy dialog is accepted (or was accepted before), it checks
 * for a cached splash ad and saved login data, starts a countdown, and runs three startup requests
 * in a fixed order through SplashLoader. Navigation goes through tryNavigate, which waits until
 * the loader reaches STATE_DONE and no ad page or third-party ad is holding the screen. The
 * countdown, the loader's last callback, the skip button, the ad callback and returning from an ad
 * page can each call tryNavigate. Logged-in users first repeat a login request. Everyone then goes
 * to the main entry or the phone login page, and the splash finishes.
 */
package com.dradevio.splash.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alvirel.common.DirNameUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.asyn.net.LoginTask
import com.milanix.beltanex.worker.asyn.net.SysConfigLoadTask
import com.milanix.beltanex.worker.util.PushHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.splash.R
import com.dradevio.splash.net.CityListTask
import com.dradevio.splash.net.StartupConfigTask
import com.dradevio.system.app.AppAdAccessor
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.DateUtil
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder
import com.alibaba.android.arouter.facade.annotation.Route
import splash.ad.SplashAdController
import ui.model.ItemDetail
import v2.ActivityCallback
import java.io.File

/**
 * 开屏页
 *
 * 功能：
 * - 隐私协议确认
 * - 广告加载展示 & 倒计时跳过
 * - 登录或主界面跳转
 */
@Route(path = "/worker/splash")
class SplashActivity : BaseActivity(), ActivityCallback {
    companion object {
        /**
         * Request code for pages opened from the ad link. onActivityResult resumes navigation only
         * for this code.
         */
        private const val REQUEST_CODE_AD = 0x17
        private const val REQUEST_CODE_OTHER = 0x24

    }
    private var splashAdView: ImageView? = null
    private var thirdAdContainer: ViewGroup? = null
    private var countdownView: TextView? = null
    private var openAdView: TextView? = null
    private var handler: Handler? = null
    private var isTimeUp = false
    /**
     * Seconds shown on the skip button. From 5, the runnable shows 5,4,3,2,1,0, and the tick after
     * 0 ends the countdown, about six seconds after the first post.
     */
    private var countdown = 5
    private var adLoader: SplashLoader? = null
    private var isAdReady = false
    private var isLoginReady = false
    private var adItem: ItemDetail? = null
    private var thirdPartyAdLoader: SplashAdController? = null
    /**
     * While true, tryNavigate returns at once. It is set when an ad link is opened or the
     * third-party ad reports code 3, and cleared when that page or ad returns.
     */
    var isThirdAdHandled = false
    /**
     * Filled by hasCachedAd and read by showAdViews, so it is only valid after hasCachedAd
     * returned true.
     */
    private var imagePath = ""
    private var loginRequest: LoginTask? = null
    var dialog: DialogBuilder<Any>? = null
    /**
     * Holds the privacy-agreed flag read in onCreate. It gates the tracking overrides below and is
     * not updated when the dialog is accepted later.
     */
    var isFirstInstall = false


    /**
     * The controller is created once and reused. Each showAd call routes its integer callbacks
     * through handleAdCallback.
     */
    private fun initThirdPartyAd() {
        if (thirdPartyAdLoader == null) {
            thirdPartyAdLoader = SplashAdController(this)
        }
        thirdPartyAdLoader?.showAd(thirdAdContainer) { cb -> handleAdCallback(cb) }
    }
    /**
     * Code 1 restarts the visible countdown. Code 3 drops every pending tick and blocks navigation
     * until onResume clears the flag. Other codes are ignored.
     */
    private fun handleAdCallback(cb: Int) {
        when (cb) {
            1 -> {
                // 初始化倒计时状态
                showAdCountdown()
            }
            3 -> {
                handler?.removeCallbacksAndMessages(null)
                isThirdAdHandled = true
            }
        }
    }

    /**
     * Pages opened from the ad are started for a result so navigation can resume in
     * onActivityResult. Other links are started without waiting.
     */
    private fun openPage(linkUrl: String, isFromAd: Boolean) {
        // 解析目标页面路由
        val intent = AppUtils.buildRouteIntent(this, linkUrl)
        intent?.also {
            if (isFromAd) {
                ActivityLauncher.startActivityForResult(this, it, REQUEST_CODE_AD)
            } else {
                ActivityLauncher.startActivity(this, it)
            }
        }
        // An ad click has already set isThirdAdHandled and stopped the countdown. If the link
        // cannot be routed, the flag is cleared here and navigation retried, or nothing would move
        // the splash on.
        if (intent == null && isFromAd) {
            isThirdAdHandled = false
            tryNavigate()
        }
    }

    private fun releaseThirdPartyAd() {
        thirdPartyAdLoader?.destroy()
        thirdPartyAdLoader = null
    }

    /**
     * Returns true only when the user ID is non-empty, a type-2 advert exists with a non-empty
     * image URL, its date check passes, and the image file is already on disk.
     */
    private fun hasCachedAd(): Boolean {
        // 未登录则不展示广告
        if (TextUtils.isEmpty(BaseUserInfoAccessor.getUserId())) return false

        // 从缓存读取开屏广告信息
        val advertList = AppServices.getAdvertList(2)
        if (advertList.isEmpty()) return false
        // Only the first advert is considered. adItem keeps this value even if a later check
        // returns false.
        adItem = advertList[0]
        val imgUrl = adItem?.imageUrl ?: return false
        if (TextUtils.isEmpty(imgUrl)) return false

        // 比较当前时间与广告日期
        val now = DateUtil.formatNow(0)
        val applyDate = adItem!!.title
        // The advert's title is compared as a date against the current time. Any non-negative
        // difference rejects the ad.
        if (DateUtils.diffSeconds(now, applyDate) >= 0) return false

        // 根据图片 URL 生成本地文件路径
        val dir = FileTextUtils.getImageDir(this)
        // The local path is the image directory plus a file name derived from the URL, with ".jpg"
        // added, e.g. "<imageDir>/<name>.jpg".
        imagePath = "${dir.absolutePath}${File.separator}${DirNameUtils.toFileName(imgUrl)}.jpg"
        if (!FileTextUtils.fileExists(imagePath)) return false
        return true
    }

    /**
     * Both the token and the app ad link must be non-empty. This decides whether the countdown is
     * visible and whether the third-party ad is tried.
     */
    private fun hasLoginInfo(): Boolean {
        val token = BaseUserInfoAccessor.getToken()
        val appLink = AppAdAccessor.getAppAdLink()
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(appLink)
    }

    /**
     * Called by SplashLoader once all requests finished before time ran out. The open button
     * appears only when the ad has a link in label.
     */
    private fun showAdViews() {
        // 广告图展示
        ImageLoader.with(this).load(splashAdView, imagePath)
        // 如果有跳转链接，显示打开广告按钮
        if (!TextUtils.isEmpty(adItem?.label)) {
            openAdView?.visibility = View.VISIBLE
        }

        // 倒计时按钮
        countdownView?.visibility = View.VISIBLE
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of the two buttons.
     */
    private fun showPrivacyDialog() = DialogBuilder<Any>(this).apply {
        dialogProcess.setCancelable2(false)
        dialogProcess.setClickListener { _, action, _ ->
            when (action) {
                0 -> finish()
                1 -> {
                    // The agreement is stored before the flow starts, so the next launch skips the
                    // dialog and goes straight to startSplashFlow.
                    uuApplication.locationCache.setPrivacyAgreed(true)
                    AppUtils.getUuApplication(uuApplication).startIfLoggedIn()
                    // 隐私同意后继续流程
                    continueAfterPrivacy()
                }
            }
            // Returning true from the listener for either action.
            true
        }
        dialogProcess.setTitle("隐私协议")
        dialogProcess.setSureText("同意并继续")
        dialogProcess.setCancelText("不同意并退出")
    }.show()


    /**
     * Used when the third-party ad starts showing. It switches the screen to skip-only mode.
     */
    private fun showAdCountdown() {
        // For example, countdown 4 becomes 3, and the running runnable continues 3,2,1,0. A value
        // of 0 or below is left as is, so the end is not postponed.
        if (countdown >= 1) {
            // 重置倒计时
            countdown = 3
            updateCountdownText()
        }
        // 隐藏详情按钮，显示倒计时按钮
        openAdView?.visibility = View.GONE
        countdownView?.visibility = View.VISIBLE
    }
    /**
     * The dialog is built lazily once and reused. Only the subtitle changes between calls, so
     * repeated errors do not stack dialogs.
     */
    fun showRetryDialog(msg: String?) {
        if (dialog == null) {
            dialog = DialogBuilder<Any>(this).also { dlg ->
                dlg.dialogProcess.apply {
                    buttonType = 1
                    setClickListener { _, action, _ ->
                        when (action) {
                            // Retry restarts the loader from its first request with state 0. Exit
                            // closes the whole app.
                            1 -> adLoader?.start()
                            0 -> AppUtils.getUuApplication(uuApplication).exitApp()
                        }
                        true
                    }
                    setCancelable2(false)
                    canceledOnTouchOutside2 = false
                    setCancelText("退出")
                    setSureText("重试")
                }
            }
        }
        dialog?.dialogProcess?.apply { subTitle = msg }
        dialog?.show()
    }

    /**
     * 启动开屏流程：
     *    - 检查缓存广告与登录信息
     *    - 启动倒计时
     *    - 启动广告加载Loader
     */
    private fun startSplashFlow() {
        // The cached-ad and login checks run before startCountdown because they choose its mode.
        // The loader starts afterwards, so early tryNavigate calls return until state reaches
        // STATE_DONE.
        PushHelper.attachActivity(this)
        // 同步检查缓存广告 & 登录信息
        isAdReady = hasCachedAd()
        isLoginReady = hasLoginInfo()

        // 根据当前状态决定倒计时
        startCountdown(isAdReady, isLoginReady)

        // 启动加载任务
        adLoader = SplashLoader(this).also { it.start() }
    }

    /**
     * A single listener tells the two buttons apart by identity against the bound fields.
     */
    private fun bindViews() {
        val listener = View.OnClickListener { v ->
            when (v) {
                openAdView -> {
                    // 用户点击打开广告链接
                    AnalyticsHelper.trackEvent(this, 1, 1)
                    val link = adItem?.label
                    if (!TextUtils.isEmpty(link)) {
                        handler?.removeCallbacksAndMessages(null)
                        // Pending ticks are removed and the flag set before opening the link. Then
                        // neither the countdown nor the loader's completion can navigate away
                        // while the ad page is shown.
                        isThirdAdHandled = true
                        openPage(link!!, true)
                    }
                }
                countdownView ->{

                    AnalyticsHelper.trackEvent(this, 1, 2)
                    // Skip still goes through tryNavigate, so it does nothing until the loader is
                    // done.
                    tryNavigate()
                }
            }
        }
        splashAdView = findViewById(R.id.splash_ad)
        thirdAdContainer = findViewById(R.id.splash_third_ad)
        // Both buttons start hidden. showAdViews or showAdCountdown reveals them.
        countdownView = findViewById<TextView>(R.id.countdown_tv)?.apply {
            visibility = View.GONE
            setOnClickListener(listener)
        }
        openAdView = findViewById<TextView>(R.id.tv_open_ad)?.apply {
            visibility = View.GONE
            setOnClickListener(listener)
        }
    }

    /**
     * 根据加载状态与广告状态尝试跳转
     */
    private fun tryNavigate() {
        // 等待所有异步配置完成
        if ((adLoader?.state ?: 0) < SplashLoader.STATE_DONE) return
        // 广告页处理中，不跳转
        if (isThirdAdHandled) return
        // Both gates passed. Removing pending ticks stops the countdown from calling in again once
        // navigation has started.
        handler?.removeCallbacksAndMessages(null)
        // Logged-in users repeat the login via requestAppInit before leaving. Others go to
        // navigateToMain, which picks the phone login page.
        if (BaseUserInfoAccessor.isLoggedIn()) {
            requestAppInit()
        } else {
            navigateToMain()
        }
    }
    /**
     * Creates the main-thread handler that the other methods clear. It must run before any code
     * that posts or removes callbacks.
     */
    private fun startCountdown(isAdReady: Boolean, isLoginReady: Boolean) {
        handler = Handler(Looper.getMainLooper())
        // With no cached ad and no login data there is no visible countdown. A single one-second
        // delay marks time up.
        if (!isAdReady && !isLoginReady) {
            // 无广告和登录，1秒后跳转
            handler?.postDelayed({
                isTimeUp = true
                tryNavigate()
            }, 1000)
        } else {
            // 没有缓存广告但有登录信息时，初始化第三方广告
            if (isLoginReady && !isAdReady) {
                // The third-party ad is tried only for users with login data but no usable cached
                // ad.
                initThirdPartyAd()
            }
            // Each run shows the current value, decrements it and reposts after one second. Once
            // the value is below zero it marks time up instead of reposting.
            val runnable = object : Runnable {
                override fun run() {
                    if (countdown < 0) {
                        isTimeUp = true
                        tryNavigate()
                    } else {
                        updateCountdownText()
                        countdown--
                        handler!!.postDelayed(this, 1000)
                    }
                }
            }
            // Posted without delay so the first value appears at once.
            handler?.post(runnable)
        }
    }
    /**
     * 更新倒计时按钮文本
     */
    private fun updateCountdownText() {
        // For countdown 3 the button reads "跳过 3s".
        val text = StringBuilder().append("跳过 ").append(countdown).append("s")
        countdownView?.text = text.toString()
    }

    /**
     * 隐私同意后继续开屏流程
     */
    private fun continueAfterPrivacy() {
        startSplashFlow()
    }
    /**
     * 根据登录状态跳转对应页面，跳转后关闭本页
     */
    private fun navigateToMain() {
        // The login state is checked again here. The same method serves the post-login success
        // path and the not-logged-in path.
        val intent = if (BaseUserInfoAccessor.isLoggedIn()) {
            IntentRouter.createFreightMainEntry(this)
        } else {
            IntentRouter.createLoginPhone(this)
        }
        ActivityLauncher.startActivity(this, intent)
        finish()
    }

    /**
     * Reads a boolean "Close" extra from the launch intent, defaulting to false.
     */
    private fun isCloseRequested(): Boolean {
        // 是否要求关闭本页（Close 标志）
        return intent.getBooleanExtra("Close", false)
    }


    /**
     * SplashLoader: 依次执行 adRequest、homeRequest、otherRequest，state 记录已完成的步骤
     */
    private class SplashLoader(var activity: SplashActivity?) {
        companion object {
            /**
             * The loader runs three steps, so state 3 means all requests succeeded.
             */
            const val STATE_DONE = 3
        }
        var adRequest: StartupConfigTask? = null
        var homeRequest: SysConfigLoadTask? = null
        /**
         * Number of completed steps: 1 after adRequest, 2 after homeRequest, STATE_DONE after
         * otherRequest. start resets it to 0.
         */
        var state = 0
        var otherRequest: CityListTask? = null
        /**
         * One callback serves all three tasks and tells them apart by reference. A task that has
         * been cancelled and replaced matches no branch.
         */
        var callback: NetConnectionHelper.NetCallback = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                when {
                    connection === adRequest -> {
                        val config = AppServices.getAppUpgradeConfig()
                        // On a forced update, the update dialog page opens and state stays 0.
                        // tryNavigate then never passes its first check.
                        if (config.updateForced == 1) {
                            // 版本升级弹窗
                            val intent = IntentRouter.createCommonUpdateDialog(activity, "")
                            ActivityLauncher.startActivity(activity, intent)
                        } else {
                            state = 1
                            requestHomeData()
                        }
                    }
                    connection === homeRequest -> {
                        state = 2
                        requestOtherAd()
                    }
                    connection === otherRequest -> {
                        // If the countdown already ended, its last tryNavigate returned early, so
                        // navigation is retried here. Otherwise the cached ad is shown, and the
                        // countdown's end will navigate.
                        state = STATE_DONE
                        // 全部完成：倒计时已结束则跳转，否则展示缓存广告
                        activity!!.also { act ->
                            if (act.isTimeUp) {
                                act.tryNavigate()
                            } else if (act.isAdReady) {
                                act.showAdViews()
                            }
                        }
                    }
                }
            }
            override fun onError(connection: Any, mCode: BaseNetConnection.NetResult) {
                // An error at any step shows the retry dialog. state stays at the last completed
                // step until start resets it.
                activity?.showRetryDialog(mCode.message)
            }
            override fun onCancel(connection: Any) {}
        }
        /** 开始加载流程 */
        fun start() {
            state = 0
            requestAd()
        }
        /** 第一步：adRequest */
        fun requestAd() {
            // Any earlier task is cancelled before a new one is created, so only the newest is
            // matched in the callback.
            cancelAdRequest()
            adRequest = StartupConfigTask(activity, callback).also { it.startRequest() }
        }
        /** 第三步：otherRequest */
        fun requestOtherAd() {
            cancelOtherRequest()
            otherRequest = CityListTask(activity, callback)
            otherRequest?.startRequest()
        }

        /** 第二步：homeRequest */
        fun requestHomeData() {
            cancelHomeRequest()
            homeRequest = SysConfigLoadTask(activity, callback).also { it.executeRequest() }
        }
        // 取消请求
        fun cancelAdRequest() {
            adRequest?.onPrepare()
            adRequest = null
        }
        // 取消请求
        fun cancelHomeRequest() {
            homeRequest?.onPrepare()
            homeRequest = null
        }
        // 取消请求
        private fun cancelOtherRequest() {
            otherRequest?.onPrepare()
            otherRequest = null
        }

        /** 取消 adRequest、homeRequest 与 otherRequest */
        fun reset() {
            cancelAdRequest()
            cancelHomeRequest()
            cancelOtherRequest()
        }
    }
    /**
     * Removing the exit animation matches the zero transition set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
    /**
     * Tracking pause and resume reach the base class only when isFirstInstall is true.
     */
    override fun pauseTracking() {
        if (isFirstInstall) {
            super.pauseTracking()
        }
    }
    override fun resumeTracking() {
        if (isFirstInstall) {
            super.resumeTracking()
        }
    }
    /**
     * Returning from an ad page clears the hold flag and retries navigation. Other request codes
     * are passed on untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_AD) {
            // 广告页返回后，继续跳转
            isThirdAdHandled = false
            tryNavigate()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // 关闭入场动画，并调用父类 onCreate
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        // A MAIN/LAUNCHER launch into a task that already has other activities just finishes,
        // returning the user to the running app.
        if (!isTaskRoot) {
            val action = intent?.action ?: ""
            if ("android.intent.action.MAIN" == action.takeIf { it.isNotEmpty() } && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                // 已经在后台，直接返回
                finish()
                return
            }
        }
        // 隐藏窗口背景，全屏显示
        val window = window
        window.setBackgroundDrawableResource(R.color.transparent)
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        // 请求关闭时直接结束本页
        if (isCloseRequested() && UuApplication.debugMode) {
            // With the "Close" extra in debug mode, the page sets a background, finishes, clears
            // debug mode and kills the app instead of starting the flow.
            try {
                window.setBackgroundDrawable(ColorDrawable(0xFFFFFF))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
            UuApplication.debugMode = false
            AppUtils.getUuApplication(uuApplication).killApp()
            return
        }

        // Layout and views must be bound before either branch below, because both the dialog path
        // and startSplashFlow touch these views.
        AppUtils.setImmersiveStatusBar(this)
        setContentView(R.layout.activity_splash)
        bindViews()
        // 读取本地缓存的“隐私已同意”标志
        isFirstInstall = uuApplication.locationCache.isPrivacyAgreed()
        // 判断启动流程：是否已同意隐私
        if (uuApplication.locationCache.isPrivacyAgreed()) {
            // 已同意隐私，直接开始
            if (AppUtils.isDarkMode(uuApplication)) {
                // Reports event code 204 only when dark mode is on.
                AnalyticsUtil.reportEventCode(uuApplication, 204)
            }
            startSplashFlow()
        } else {
            showPrivacyDialog()
        }
    }
    override fun onDestroy() {
        // 清理登录请求、倒计时回调及弹窗
        releaseAppRequest()
        handler?.removeCallbacksAndMessages(null)
        dialog?.dismiss()
        dialog = null
        // 取消加载请求并释放三方广告
        adLoader?.reset()
        releaseThirdPartyAd()
        super.onDestroy()
    }
    override fun onResume() {
        // 第三方广告结束后返回时，再次尝试进入主流程
        if (thirdPartyAdLoader != null && isThirdAdHandled) {
            // The flag is cleared first so the tryNavigate below can pass the hold check.
            isThirdAdHandled = false
            tryNavigate()
        }
        super.onResume()
    }
    /**
     * Logs in again with the stored user extra and password. Success runs the app's login hook and
     * then navigateToMain. Failure shows the message and opens the phone login page.
     */
    private fun requestAppInit() {
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                // 成功加载后统一初始化、跳转主界面
                uuApplication.appFunction.onLoginSuccess()
                navigateToMain()
            }
            override fun onError(connection: Any, mCode: BaseNetConnection.NetResult) {
                // 登录失败提示并返回登录页
                AppUtils.showToast(this@SplashActivity, mCode.message)
                val loginIntent = IntentRouter.createLoginPhone(this@SplashActivity)
                ActivityLauncher.startActivity(this@SplashActivity, loginIntent)
                finish()
            }
            override fun onCancel(connection: Any) {}
        }
        loginRequest = LoginTask(this, false, false, callback)
        val userExtra = BaseUserInfoAccessor.getUserExtra()
        val pwd = BaseUserInfoAccessor.getPassword()
        loginRequest?.startLogin(userExtra, pwd, 0)
    }
    private fun releaseAppRequest() {
        // Cancelling goes through onPrepare, as in SplashLoader. Clearing the field makes repeated
        // calls harmless.
        loginRequest?.run {
            onPrepare()
            loginRequest = null
        }
    }
    private fun reservedOne() {
    }
    private fun reservedTwo() {
    }

}
