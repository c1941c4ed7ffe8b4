/*
 * Handles a feedback reply push. Unless the feedback chat screen is already on top, it posts a
 * notification that opens that chat for the notify and order ids. In every case it then sends a
 * push_server_msg intent carrying the order id and chat id.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.feedback.activity.FeedbackChatNewActivity
import com.dradevio.push.bean.NotifyOrderMessage
import com.dradevio.util.IntentRouter

/**
 * 意见反馈处理
 */
object FeedbackPushHandler {

    @JvmStatic
    fun handle(context: Context, pushObj: NotifyOrderMessage?, isFront: Boolean): Boolean {
        pushObj ?: return false
        // When the chat screen is on top, only the notification is skipped, and the intent below
        // is still sent.
        if (!AppUtils.isActivityOnTop(context, FeedbackChatNewActivity::class.java)) {
            val intent =
                IntentRouter.createFeedBackChat(context, pushObj.notifyId, pushObj.orderId)
            NotificationHelper(context).notifyDefault(
                pushObj.title,
                pushObj.content,
                intent,
                11,
                isFront
            )
        }
        val receiverIntent = Intent("push_server_msg")
        receiverIntent.putExtra("OrderId", pushObj.orderId)
        receiverIntent.putExtra("ChatId", pushObj.notifyId)
        AppUtils.startIntent(context, receiverIntent)
        return true
    }
}
