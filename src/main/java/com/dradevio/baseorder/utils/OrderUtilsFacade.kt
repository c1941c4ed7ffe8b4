/*
 * Static helpers that link order screens to chat: one reads an unread count, and the other
 * launches the chat dispatch screen.
 */
package com.dradevio.baseorder.utils

import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.ChatHelper
import com.dradevio.baseorder.activity.BaseOrderDetailActivity
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

class OrderUtilsFacade {

    companion object {

        /**
         * Despite its name, this returns ChatHelper's unread count for the order's orderNo.
         */
        @JvmStatic
        fun getOrderCategory(uuApplication: UuApplication, orderModel: OrderModel): Int {
            return ChatHelper.getUnreadCountForUser(uuApplication, orderModel.orderNo)
        }

        @JvmStatic
        fun openConversation(activity: BaseOrderDetailActivity, orderId: String?, userConversationId: String) {
            // The screen is started for a result with request code 48, which the activity must
            // match when it handles the result.
            ActivityLauncher.startActivityForResult(activity, IntentRouter.createImDispatchDefault(
                AppUtils.getUuApplication(activity), 1, orderId, userConversationId, ""), 48)
        }
    }
}
