/*
 * Holds one check on order models. A null order returns false before orderType is read.
 */
package com.dradevio.baseorder.utils

import com.milanix.beltanex.worker.model.BaseOrderModel

/**
 * 订单特殊状态判断。
 */
object OrderStatusKt {

    /** 订单类型为 4 或 6 时视为特殊状态。 */
    @JvmStatic
    fun isSpecialStatus(orderModel: BaseOrderModel?): Boolean {
        if (orderModel == null) {
            return false
        }
        return orderModel.orderType == 4 ||
            orderModel.orderType == 6
    }
}
