/*
 * Turns a broadcast push into an app notification by handing its title and content, with a fresh
 * NotificationHelper, to the application helper's sendQiyuNotification.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.worker.BaseApplication
import com.dradevio.push.bean.BroadcastMessage

/**
 * 交由应用处理的通知推送
 */
object LocationSyncPush {
    /**
     * 处理消息
     */
    @JvmStatic
    fun handleSyncMessage(
        context: Context,
        mApp: BaseApplication,
        data: BroadcastMessage?,
        sendOrderVoice: Boolean
    ): Boolean {
        // A null message is not handled and reports false; any other message reports true.
        data ?: return false
        val notificationHelper = NotificationHelper(context)
        mApp.helper.sendQiyuNotification(
            notificationHelper,
            data.title,
            data.content
        )
        return true
    }
}
