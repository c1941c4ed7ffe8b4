/*
 * Handles an order-state push by notifying the user, broadcasting order and panel updates, then
 * running an optional follow-up action from the message's notifyBody. The notification opens the
 * freight order screen for the pushed order. The broadcasts and the follow-up run whether or not a
 * notification was posted.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.push.bean.OrderPushMessage
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.IntentRouter
import com.dradevio.util.StringUtils

/**
 * 订单状态消息推送
 */
object OrderStatePush {
    /**
     * 订单状态消息
     */
    @JvmStatic
    fun handleOrderStateMessage(
        context: Context,
        mApp: BaseApplication,
        data: OrderPushMessage?,
        sendOrderVoice: Boolean
    ): Boolean {
        data ?: return false
        val intent = IntentRouter.createFreightOrderMain(
            context,
            data.orderId,
            data.sendType,
            data.serviceType
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val helper = NotificationHelper(context)
        // A notification is posted only when the user id is non-empty, and every order-state
        // notice passes the same value 2.
        if (!TextUtils.isEmpty(BaseUserInfoAccessor.getUserId())) {
            helper.notifyDefault(
                data.title,
                data.content,
                intent,
                2,
                sendOrderVoice
            )
        }
        MainActivityParentActivity.isLocationRequesting = true
        val intent1 = Intent("push_order_state_change_action")
        intent1.putExtra("order", data.orderId)
        AppUtils.startIntent(context, intent1)
        AppUtils.startIntent(
            context,
            Intent("update_main_panel")
        )
        data.notifyBody?.let {
            when (it.actionType) {
                1 -> {
                    // 内容以 "($)" 分隔为标题和正文
                    val strarray = StringUtils.splitSafe(it.actionContent, "\\(\\$\\)")
                    // For example "Arrived($)Driver is here" yields two parts; text without the
                    // separator gives fewer than two, or null, and no tip is added.
                    if (strarray != null && strarray.size >= 2) {
                        mApp.addSpeakTips(
                            SpeakTipsBean(strarray[0], strarray[1], "", false)
                        )
                    }
                }

                2 -> {
                    // Action type 2 refreshes the count only for the exact content "1"; action
                    // types other than 1 and 2 are ignored.
                    if (TextUtils.equals(it.actionContent, "1")) {
                        mApp.appFunction.refreshOrderCount()
                    }
                }
            }
        }
        return true
    }
}
