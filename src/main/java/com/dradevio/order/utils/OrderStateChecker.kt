/*
 * Tests whether a state is one of 0 to 4, 41 or 42.
 */
package com.dradevio.order.utils

/**
 * 订单状态检查器
 */
object OrderStateChecker {

    /**
     * 判断是否属于 0、1、2、3、4、41、42 这组状态
     */
    @JvmStatic
    fun isInGroup(type: Int): Boolean {
        return type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 41 || type == 42
    }

    /**
     * 判断是否不在上述状态组中
     */
    fun isOutsideGroup(type: Int): Boolean {
        // The exact negation, so 5 or 43 returns true.
        return !isInGroup(type)
    }
}
