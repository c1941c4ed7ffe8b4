/*
 * Handles an order state change push. If notifyBody parses to a gotoorderdetail deep link, its
 * orderId query parameter is sent in a push_order_state_change_action intent. After that, the
 * title and content are always shown as a spoken tip.
 */
package com.milanix.beltanex.worker.push

import android.content.Intent
import android.text.TextUtils
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.global.DeepLinkRouter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.push.bean.NotifyBodyMessage

/**
 * 订单状态变更
 */
object OrderStatePushHandler {

    @JvmStatic
    fun handle(mApp: BaseApplication, pushObj: NotifyBodyMessage?, isFront: Boolean): Boolean {
        pushObj ?: return false
        gotoOrderDetail(mApp, pushObj)

        mApp.showSpeakTip(
            SpeakTipsBean(
                pushObj.title,
                pushObj.content,
                pushObj.notifyBody,
                false
            )
        )
        return true
    }

    private fun gotoOrderDetail(
        application: BaseApplication,
        pushObj: NotifyBodyMessage?
    ) {
        if (pushObj != null) {
            val mUri = DeepLinkRouter.parseDeepLink(pushObj.notifyBody)
            // Only the path gotoorderdetail, compared without slashes, sends the intent. Other
            // links lead to the tip alone.
            if (TextUtils.equals(DeepLinkRouter.getPathNoSlashes(mUri), "gotoorderdetail")) {
                // If the link has no orderId parameter, getQueryParameter returns null and that
                // null is put in the extra.
                val orderId = mUri!!.getQueryParameter("orderId")

                val intent = Intent("push_order_state_change_action")
                intent.putExtra("order", orderId)
                AppUtils.startIntent(application, intent)
            }
        }
    }
}
