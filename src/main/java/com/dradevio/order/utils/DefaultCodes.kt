/*
 * Holds one compile-time constant, CODE_1, equal to 1.
 */
package com.dradevio.order.utils

/**
 * 默认代码
 */
object DefaultCodes {
    const val CODE_1 = 1                              // 原始值: 1
}
