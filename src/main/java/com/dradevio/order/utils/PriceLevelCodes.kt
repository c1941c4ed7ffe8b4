/*
 * Public compile-time constants 40, 50, 60 and 100, each named after its value.
 */
package com.dradevio.order.utils

/**
 * 价格等级代码
 */
object PriceLevelCodes {
    const val CODE_40 = 40                            // 原始值: 40
    const val CODE_50 = 50                            // 原始值: 50
    const val CODE_60 = 60                            // 原始值: 60
    const val CODE_100 = 100                          // 原始值: 100
}
