/*
 * Maps a count-change push to one order refresh, chosen by its leadingValue.
 */
package com.milanix.beltanex.worker.push

import com.milanix.beltanex.worker.BaseApplication
import com.dradevio.push.bean.SplitContentMessage

/**
 * 订单数量变更推送通知
 */
object OrderCountPush {

    /**
     * 执行数量变更信息
     */
    @JvmStatic
    fun handleOrderCountPush(
        mApp: BaseApplication,
        data: SplitContentMessage?,
        sendOrderVoice: Boolean
    ): Boolean {
        data ?: return false
        // A value of 1 reapplies the current filter, 2 refreshes only the count and 3 reloads list
        // 0; any other value does nothing yet still returns true.
        when (data.leadingValue) {
            1 -> {
                mApp.appFunction.applyFilter(mApp.appFunction.orderFilter)
            }
            2 -> {
                mApp.appFunction.refreshOrderCount()
            }
            3 -> {
                mApp.appFunction.refreshOrderList(0)
            }
        }
        return true
    }
}
