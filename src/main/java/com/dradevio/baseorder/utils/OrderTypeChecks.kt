/*
 * Static order-status predicates for Java and Kotlin callers, built on OrderTypeJudge and fixed
 * status codes.
 */
package com.dradevio.baseorder.utils

import com.dradevio.order.utils.OrderTypeJudge

/**
 * @Description: 订单类型检查工具
 */
object OrderTypeChecks {

    @JvmStatic
    fun isSpecialOrder(status: Int, type: Int): Boolean {
        // True only when the type test passes and the status is 12 or 13.
        return OrderTypeJudge.isType18Alt(type) && (status == 12 || status == 13)
    }

    @JvmStatic
    fun isHighlightStatus(status: Int): Boolean {
        return (status == 5 || status == 6 || status == 12 || status == 13 || status == 61 || status == 62)

    }
}
