/*
 * Shows a price tips dialog when a type 0 push carries a numeric price in its content.
 */
package com.milanix.beltanex.worker.push

import com.milanix.beltanex.worker.BaseApplication
import com.dradevio.push.bean.SplitContentMessage

object PriceUpdatePushHandler {

    @JvmStatic
    fun handle(mApp: BaseApplication, pushObj: SplitContentMessage?, type: Int): Boolean {
        pushObj ?: return false
        if (type == 0) {
            // A null or non-numeric content throws and becomes -1.0, which suppresses the dialog.
            // Content "-1" is skipped the same way.
            val price = try {
                pushObj.content!!.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                -1.0
            }
            if (price != -1.0) {
                mApp.orderBridge.showTipsDialog(price)
            }
        }
        return true
    }
}
