/*
 * Handles a notice-center push by raising the stored unread count, posting a notification that
 * opens a web page titled 消息通知, and then broadcasting push_msg_center_action.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import com.alvirel.push.impl.PushConfig
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.push.bean.NoticeCenterMessage
import com.dradevio.system.app.AppServices

/**
 * 消息通知推送
 */
object MessageNoticePush {
    /**
     * 执行消息通知
     */
    @JvmStatic
    fun sendMessageNotice(
        context: Context,
        data: NoticeCenterMessage?,
        sendOrderVoice: Boolean
    ): Boolean {
        data ?: return false
        // Slot 0 of the user's message counter goes up by one for each handled notice, so 3
        // becomes 4.
        val msgCount = AppServices.customUserInfo2.getMsgNum(0) + 1
        AppServices.customUserInfo2.setMsgNum(0, msgCount)
        val intent = WebPageLauncher.openUrlWithTitle(
            context,
            "消息通知",
            SharedPrefsHelper.readString(context, "5")
        )
        val notificationHelper = NotificationHelper(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // PushConfig.limit++ passes the current value and then advances the shared counter, so
        // with limit at 7 this notice gets 7 and the next one gets 8.
        notificationHelper.notifyDefault(
            data.title,
            data.content,
            intent,
            PushConfig.limit++,
            sendOrderVoice
        )
        AppUtils.startIntent(
            context,
            Intent("push_msg_center_action")
        )
        return true
    }
}
