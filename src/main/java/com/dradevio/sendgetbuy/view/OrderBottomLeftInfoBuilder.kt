/*
 * Decides which bottom-left elements of an order view are shown. buildInfo starts with every flag
 * off and turns visibility on for any non-null order. It then reads the city rules that the
 * application's order cache returns for the order's remark2 and estimatedTime to decide chat, and
 * asks isCallAllowed for the wait flag. Type 10 orders stop after visibility.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import com.milanix.beltanex.worker.acom.WorkerConfig
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.utils.OrderUtilsFacade
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.app.UuApplication

internal class OrderBottomLeftInfoBuilder(private val context: Context) {

    /**
     * Looked up anew on each call, so buildInfo may fetch the same rules twice: once for chat and
     * once inside isCallAllowed.
     */
    private fun getCityConfig(application: UuApplication, orderInfo: OrderModel): WorkerConfig {
        return application.orderCache.getItemRules(orderInfo.remark2, orderInfo.estimatedTime)
    }

    /**
     * The checks run in order. An isGroupEighty level or the FeatureAvailability check vetoes
     * first. Types 41, 42, 61 and 62 then pass without a payment check. An unsettled payStatus
     * vetoes next. Only types 4 and 6 can still pass, each gated by its own city switch; for
     * example, a settled type 4 with openState5WaitMoney 1 gives true.
     */
    private fun isCallAllowed(application: UuApplication, orderInfo: OrderModel): Boolean {
        if (TypeGroupChecker.isGroupEighty(orderInfo.level)
            || FeatureAvailability.isAvailable()
        ) {
            return false
        }
        val orderType = orderInfo.orderType
        if (orderType == 41 || orderType == 42 || orderType == 61 || orderType == 62) {
            return true
        }
        if (!OrderTypeJudge.isSettledStatus(orderInfo.payStatus)) {
            return false
        }
        val workerConfig = getCityConfig(application, orderInfo)
        if (orderType == 4 && workerConfig.openState5WaitMoney == 1) {
            return true
        }
        return orderType == 6 && workerConfig.openState10WaitMoney == 1
    }

    fun buildInfo(orderInfo: OrderModel?): OrderBottomLeftInfo {
        // A null order returns this all-false, zero-count object unchanged.
        var info = OrderBottomLeftInfo(false, false, false, 0)

        if (orderInfo == null) return info

        if (orderInfo.orderType == 10) {
            info.show = true
            return info
        }

        info.show = true

        val application = AppUtils.getBaseApplication(context)
        // A sendStatus of 3 hides chat even when the city enables it, and the count is then reset
        // to 0.
        if (getCityConfig(application, orderInfo).isOpenUserDriverChat == 1 && orderInfo.sendStatus != 3) {
            info.showChat = true
            info.showCatCount = OrderUtilsFacade.getOrderCategory(application, orderInfo)
        } else {
            info.showChat = false
            info.showCatCount = 0
        }
        info.showWait = isCallAllowed(application, orderInfo)
        return info
    }
}
