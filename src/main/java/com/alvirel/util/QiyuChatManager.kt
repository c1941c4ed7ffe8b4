/*
 * Sets up the CustomerService chat SDK and turns its unread-count changes into system
 * notifications. init configures the SDK per process: the main process gets full options (a cached
 * UI config, a redirect check and a URI callback) plus the unread listener. The named core process
 * gets bare options, and other processes are left uninitialized. When unread messages arrive while
 * the app isn't in the foreground, sendQiyuNotification posts a notification and broadcasts
 * "push_qiyu_msg", which AssignOrderReceiver handles.
 */
package com.alvirel.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import com.alvirel.push.PushManager
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppForegroundTracker
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.unicorn.CustomerService
import com.dradevio.unicorn.config.ChatOptions
import com.dradevio.unicorn.config.ChatUiConfig
import com.dradevio.unicorn.event.ServiceRedirectCheck
import com.dradevio.util.IntentRouter
import com.dradevio.util.AnalyticsUtil
import app.callback.TitleHost
import chat.OpenUriCallback
import chat.UnreadCountListener
import process.ProcessNameUtils

/**
 * 七鱼客服
 */
class QiyuChatManager(private val mApplication: UuApplication) {

    /**
     * Built once by buildConfig and then reused; setConfigString can only change its logo after it
     * exists.
     */
    var config: ChatUiConfig? = null

    // 未读消息数量观察者实现
    private val unreadListener = object : UnreadCountListener {
        // Fires for any positive count and reports the latest message's content; a count of zero
        // posts nothing.
        override fun onUnreadCountChange(count: Int) {
            if (count > 0) {
                val messageContent = CustomerService.getLatestMessage().getContent()
                val helper = NotificationHelper(mApplication)
                sendQiyuNotification(helper, "客服回复新消息", messageContent)
            }
        }
    }

    /**
     * Creates the config lazily once and returns the cached one afterwards, so a driver face that
     * changes later reaches it only through setConfigString.
     */
    private fun buildConfig(): ChatUiConfig {
        if (config == null) {
            config = ChatUiConfig().also {
                val logoUri = AppServices.customUserInfo2.getDriverFace()
                if (!TextUtils.isEmpty(logoUri)) {
                    it.logoUri = logoUri
                }
                it.showAvatar = true
                it.textColor = Color.rgb(182, 182, 182)
                it.textSize = 16f
            }
        }
        return config!!
    }

    private fun createStopCondition(): ServiceRedirectCheck {
        return object : ServiceRedirectCheck {
            override fun isRedirectEnabled(): Boolean {
                // Requests go straight to a human only while the robot-first switch is 0.
                return AppServices.getBaseSystemConfigAlt().qiyuRobotFirst == 0
            }
        }
    }

    private fun createOpenUriCallback(): OpenUriCallback {
        return object : OpenUriCallback {
            override fun onOpenUri(context: Context?, value: String?) {
                // Empty values are ignored, and the toast and page report follow only when
                // openInternalLink returns false.
                if (!TextUtils.isEmpty(value) && !AppUtils.openInternalLink(context, value)) {
                    AppUtils.showToast(context, "页面打开失败")
                    val msg = "qiyu msg uri open failed: uri = $value"
                    AnalyticsUtil.reportPage(context, msg)
                }
            }
        }
    }

    private fun buildOptions(): ChatOptions {
        val options = ChatOptions(buildConfig())
        options.setRedirectCheck(createStopCondition())
        options.setOpenUriCallback(createOpenUriCallback())
        return options
    }

    private fun resetSession() {
        CustomerService.reconnect()
    }

    fun sendQiyuNotification(
            helper: NotificationHelper?,
            title: String?,
            content: String?
    ) {
        // A null helper is replaced with a new one, and an empty title with the default ticker
        // text.
        val notificationHelper = helper ?: NotificationHelper(mApplication)
        val tickerText = if (TextUtils.isEmpty(title)) "客服回复新消息" else title
        val pushService = mApplication.pushService
        pushService?.let {
            val activity = it.resumedActivity
            // Posts only when the app isn't in the foreground and the resumed activity isn't a
            // TitleHost; with no pushService nothing is posted at all.
            if (!AppForegroundTracker.isForeground() && activity !is TitleHost) {
                val intent = IntentRouter.createQiYuOpen(mApplication, "", "", 0)
                notificationHelper.notify(
                        tickerText,
                        content,
                        intent,
                        10,
                        0,
                        PushManager.isPushEnabled(mApplication)
                )
                val newIntent = Intent("push_qiyu_msg")
                AppUtils.startIntent(mApplication, newIntent)
            }
        }
    }

    /**
     * Adds the same listener instance that init registers.
     */
    fun registerUnreadListener() {
        CustomerService.addUnreadListener(unreadListener)
    }

    /**
     * In the main process the channel is set before initialize, and the listener is added after
     * it.
     */
    fun init() {
        if (ProcessNameUtils.isMainProcess(mApplication)) {
            CustomerService.setChannel("uufreight")
            CustomerService.initialize(mApplication, "YOUR_QIYU_APP_KEY", false, buildOptions())
            CustomerService.addUnreadListener(unreadListener)
        } else {
            val processName = ProcessNameUtils.getProcessName()
            if (TextUtils.equals("com.dradevio.freight:core", processName)) {
                CustomerService.initialize(mApplication, "YOUR_QIYU_APP_KEY", false, ChatOptions(null))
            }
        }
    }

    /**
     * Reconnects only when the SDK reports no connection.
     */
    fun ensureConnected() {
        if (!CustomerService.isConnected()) {
            resetSession()
        }
    }


    /**
     * Does nothing before buildConfig has run, since config is still null.
     */
    fun setConfigString(logoUri: String?) {
        config?.applyLogoUri(logoUri)
    }

    private var realName: String? = null

    fun setRealName(name: String?) { realName = name }
}
