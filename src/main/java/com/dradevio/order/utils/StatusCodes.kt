/*
 * Compile-time constants for status values from 10 to 60 in steps of ten, plus 100 and -1.
 */
package com.dradevio.order.utils

/**
 * 订单状态代码
 */
object StatusCodes {
    const val CODE_10 = 10                            // 原始值: 10
    const val CODE_20 = 20                            // 原始值: 20
    const val CODE_30 = 30                            // 原始值: 30
    const val CODE_40 = 40                            // 原始值: 40
    const val CODE_50 = 50                            // 原始值: 50
    const val CODE_60 = 60                            // 原始值: 60
    const val CODE_100 = 100                          // 原始值: 100
    /**
     * Spelled MINUS_1 because an identifier cannot hold a minus sign.
     */
    const val CODE_MINUS_1 = -1                       // 原始值: -1
}
