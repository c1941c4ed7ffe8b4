/*
 * Handles a forwarded notification push. A notifyId starting with ##gotoForword is shown as an
 * in-app spoken tip. Any other id becomes a system notification whose tap target is built by
 * routing notifyId as a URI.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alvirel.common.CommonUtils
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.push.bean.NotifyMessage
import com.dradevio.util.IntentRouter

object ForwardPushHandler {

    @JvmStatic
    fun handle(context: Context, mApp: BaseApplication, pushObj: NotifyMessage?, isFront: Boolean): Boolean {
        pushObj ?: return false
        when {
            // Info type 33 also resets the push state to 0 before the message is shown.
            pushObj.infoType == 33 -> {
                mApp.appFunction.setPushState(0)
            }
        }
        if (pushObj.notifyId.orEmpty().startsWith("##gotoForword")) {
            val tips = SpeakTipsBean(pushObj.title, pushObj.content, pushObj.notifyBody, false)
            mApp.showSpeakTip(tips)
        } else {
            val notificationHelper = NotificationHelper(context)
            showForwardNotice(mApp, pushObj, notificationHelper, isFront)
        }
        return true
    }

    private fun showForwardNotice(
        application: BaseApplication,
        pushObj: NotifyMessage,
        notificationHelper: NotificationHelper,
        isFront: Boolean
    ) {
        // An empty notifyId keeps this blank intent as the tap target.
        var intent: Intent? = Intent()
        val nId: String = pushObj.notifyId.orEmpty()
        if (!TextUtils.isEmpty(nId)) {
            // For ##gotoWeb the result is "##gotoWeb?title=&url=" followed by the encoded
            // notifyBody. Every other id is used as the URI unchanged.
            val uri: String = if (TextUtils.equals(nId, "##gotoWeb")) {
                "${nId}?title=&url=${CommonUtils.encodeUrl(pushObj.notifyBody)}"
            } else {
                nId
            }
            intent = AppUtils.buildRouteIntent(application, uri)
            // If the URI cannot be routed, the launcher intent is used, so the notification still
            // has a target.
            if (intent == null) {
                intent = IntentRouter.createLauncher(application)
            }
        }
        notificationHelper.notifyDefault(
            pushObj.title, pushObj.content, intent,
            25, isFront
        )
    }
}
