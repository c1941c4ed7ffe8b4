package com.dradevio

import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred
import app.callback.StringConsumer
import com.alvirel.push.PushManager
import com.alvirel.push.impl.PushConfig
import com.milanix.beltanex.lib.util.NotificationHelper
import com.dradevio.easeim.ChatEventListener
import com.dradevio.easeim.ChatFacade
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

@StabilityInferred(parameters = 0)
object ChatHelper {
    /**
     * Only a stored global no-disturb value of exactly 1 counts; the group disturb switch sets it.
     */
    @JvmStatic
    fun isOnline(uuApplication: UuApplication): Boolean =
        UserLocalConfigAccessor.getNoDisturbGlobal() == 1

    /**
     * 显示通知（状态栏）
     */
    @JvmStatic
    fun showNotification(
        uuApplication: UuApplication,
        eventType: Int,
        id: String?,
        title: String?,
        content: String?,
    ) {
        // 是否开启了推送
        val isSysOpen: Boolean = PushManager.isPushEnabled(uuApplication)
        // Nothing is posted when push is disabled, so isSysOpen is always true when passed below.
        if (isSysOpen) {
            val intent =
                IntentRouter.createImDispatchDefault(uuApplication, eventType, "", id, "")
            // Post-increment passes the current PushConfig.limit and bumps it, so successive
            // notifications get different values.
            NotificationHelper(uuApplication).notify(
                title, content, intent,
                PushConfig.limit++, isSysOpen,
            )
        }
    }

    /**
     * 获取未读消息数量
     */
    @JvmStatic
    fun getUnreadCount(mApplication: UuApplication): Int = ChatFacade.getGroupCount(mApplication)

    /**
     * 获取某个用户或某个分组未读消息数量
     */
    @JvmStatic
    fun getUnreadCountForUser(
        mApplication: UuApplication,
        username: String,
    ): Int = ChatFacade.getConversationCount(mApplication, username)

    @JvmStatic
    fun initImListener(uuApplication: UuApplication) {
        registerImListener(uuApplication)
    }

    private fun registerImListener(mApplication: UuApplication) {
        ChatFacade.setEventListener(
            object : ChatEventListener {
                override fun onChatEvent(
                    event: Int,
                    id: String?,
                    type: Int,
                    content: String?,
                ) {
                    val title: String
                    // Event 2 is dropped while online and otherwise notified as team chat. Every
                    // other event is first forwarded to the current screen and is always notified
                    // as from the order placer.
                    if (event == 2) {
                        if (ChatHelper.isOnline(mApplication)) return
                        title = "战队聊天"
                    } else {
                        ChatHelper.showActivityMessage(mApplication, id, type)
                        title = "下单人"
                    }
                    ChatHelper.showNotification(mApplication, event, id, title, content)
                }

                override fun onChatStatus(status: Int) {
                }
            },
        )
    }

    /**
     * 将消息的会话ID交给当前界面处理
     */
    @JvmStatic
    fun showActivityMessage(
        uuApplication: UuApplication,
        id: String?,
        type: Int,
    ) {
        // The id is delivered only if pushService and its resumed activity exist and the activity
        // is a StringConsumer; otherwise it is dropped.
        uuApplication.pushService?.resumedActivity?.let {
            if (it is StringConsumer) {
                it.accept(id)
            }
        }
    }

    @JvmStatic
    fun startChat(activity: Activity) {
        // Uses event type 2, the same type the listener treats as team chat.
        val intent =
            IntentRouter.createImDispatchDefault(activity, 2, "", "", "")
        ActivityLauncher.startActivity(activity, intent)
    }
}
