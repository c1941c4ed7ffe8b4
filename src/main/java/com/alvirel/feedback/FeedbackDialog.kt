/*
 * Shows a two-button dialog announcing a new support reply. The caller stores the chat ID, order
 * ID and type through setChatInfo before showing it. Pressing button index 1 calls
 * openChatOrDetail with the stored type: type 0 opens the feedback chat for the stored chat and
 * order, type 1 opens the customer-service page, and any other type does nothing.
 */
package com.alvirel.feedback

import android.content.Context
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.R
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder

/**
 * 反馈弹窗
 */
class FeedbackDialog(context: Context?) : DialogBuilder<Any?>(
    context!!,
    R.style.AppTheme_Dialog_NoMask
) {
    /**
     * Defaults stay in use if setChatInfo is never called, so the chat screen would receive chat
     * ID "0" and an empty order ID.
     */
    var chatId = "0"
    var orderId = ""
    var type = 0
    var application: UuApplication = AppUtils.getBaseApplication(
        context
    )

    init {
        getDialogProcess().setButtonType(1)
        getDialogProcess().setSubTitle("客服有新回复")
        getDialogProcess().setCancelText("取消")
        getDialogProcess().setSureText("查看")
        getDialogProcess().setClickListener { process, i, `object` ->
            if (i == 1) {
                // Only index 1 navigates; the lambda returns true for every index.
                openChatOrDetail(type)
            }
            true
        }
    }

    /**
     * 初始化
     * @param chatID 会话ID
     * @param orderID 订单ID
     * @param type 反馈类型
     */
    fun setChatInfo(chatID: String, orderID: String, type: Int) {
        chatId = chatID
        orderId = orderID
        this.type = type
    }

    /**
     * 根据type跳转：0 打开会话详情页面，1 打开客服页面
     */
    fun openChatOrDetail(type: Int) {
        val context: Context = getContext()
        when (type) {
            0 -> ActivityLauncher.startContextActivity(
                context,
                IntentRouter.createFeedBackChat(application, chatId, orderId)
            )

            1 -> {
                val intent = IntentRouter.createQiYuOpen(context, "", "", 0)
                ActivityLauncher.startContextActivity(context, intent)
            }
        }
    }
}
