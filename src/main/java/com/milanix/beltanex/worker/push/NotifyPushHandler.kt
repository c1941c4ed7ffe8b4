/*
 * Posts a prompt message as a notification that opens the default freight main screen.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import com.milanix.beltanex.lib.util.NotificationHelper
import com.dradevio.push.bean.PromptMessage
import com.dradevio.util.IntentRouter

object NotifyPushHandler {

    @JvmStatic
    fun handle(context: Context, msgBean: PromptMessage?, isFront: Boolean): Boolean {
        msgBean ?: return false
        val intent = IntentRouter.createFreightMainDefault(context)
        // The context need not be an Activity, so the intent gets FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        NotificationHelper(context).notifyDefault(
            msgBean.title,
            msgBean.content,
            intent,
            3,
            isFront
        )
        return true
    }
}
