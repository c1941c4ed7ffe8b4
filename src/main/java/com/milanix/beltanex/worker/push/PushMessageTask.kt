package com.milanix.beltanex.worker.push

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.alvirel.push.impl.PushDispatcher
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.push.impl.PushInfo
import com.dradevio.system.app.BaseUserInfoAccessor

/**
 * Both fields are nullable, and run does nothing if either is null.
 */
class PushMessageTask(var context: Context?, var message: CustomMessage?) : Runnable {
    override fun run() {
        val temp1 = message
        val temp2 = context
        if (temp1 == null || temp2 == null) {
            return
        }
        val title = temp1.title
        val content = temp1.message
        val extra = temp1.extra
        val pushId = temp1.messageId

        val setInfo = PushInfo.parse(extra, title, content, pushId)

        // Ordinary pushes are dropped when no user token is stored or a login is in progress.
        // Special types skip both checks and are always dispatched.
        if (PushDispatcher.isNotSpecialType(setInfo.getInfoType())) {
            val uuConfigApplication = AppUtils.getUuApplication(temp2)
            if (TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
                return
            }
            if (uuConfigApplication.fragmentCache.getIsTempLogin() == 1) {
                return
            }
        }

        PushDispatcher.dispatchPush(temp2, setInfo, 0)
    }
}
