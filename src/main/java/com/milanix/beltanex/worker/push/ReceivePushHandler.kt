/*
 * Sends a push_receive_push intent with the notify id and the channel the push came through. It
 * returns false only for a null message.
 */
package com.milanix.beltanex.worker.push

import android.content.Intent
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.push.bean.NotifyIdMessage

object ReceivePushHandler {

    @JvmStatic
    fun handle(mApp: BaseApplication, pushObj: NotifyIdMessage?, pushWay: Int): Boolean {
        pushObj ?: return false
        val intentReceiver = Intent("push_receive_push")
        intentReceiver.putExtra("NotifyID", pushObj.notifyId)
        intentReceiver.putExtra("PushChannel", pushWay)
        AppUtils.startIntent(mApp, intentReceiver)
        return true
    }
}
