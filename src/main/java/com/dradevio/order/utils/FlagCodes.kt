/*
 * CODE_0_ALT and CODE_0 both equal 0 and are interchangeable; CODE_1 is 1.
 */
package com.dradevio.order.utils

/**
 * 标志位代码
 */
object FlagCodes {
    const val CODE_0_ALT = 0                          // 原始值: 0
    const val CODE_0 = 0                              // 原始值: 0
    const val CODE_1 = 1                              // 原始值: 1
}
