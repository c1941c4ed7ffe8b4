package com.milanix.beltanex.worker.push

import android.text.TextUtils
import com.milanix.beltanex.worker.BaseApplication
import com.dradevio.push.bean.OrderIdMessage

/**
 * Push type 26: the order with this id is no longer offered. It leaves the broadcast queues, and
 * its dialog closes when it is the order on screen.
 */
object OrderIdPushHandler {

    @JvmStatic
    fun handle(mApp: BaseApplication, pushObj: OrderIdMessage?, isFront: Boolean): Boolean {
        // An empty id would clear every queued order in removeOrder, so it is ignored.
        if (pushObj == null || TextUtils.isEmpty(pushObj.orderId)) return false
        val utils = mApp.speakOrderUtils
        // SpeakOrderUtils keys the current order by fromAddress.
        if (TextUtils.equals(utils.currentOrder?.fromAddress, pushObj.orderId)) {
            utils.clearCurrentOrder()
        }
        utils.removeOrder(pushObj.orderId, 1)
        return true
    }
}
