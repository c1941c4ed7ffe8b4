/*
 * Public compile-time constants 1, 4, 17, 18, 49 and -1.
 */
package com.dradevio.order.utils

/**
 * 服务类型代码
 */
object ServiceTypeCodes {
    const val CODE_1 = 1                              // 原始值: 1
    const val CODE_4 = 4                              // 原始值: 4
    const val CODE_17 = 17                            // 原始值: 17
    const val CODE_18 = 18                            // 原始值: 18
    const val CODE_49 = 49                            // 原始值: 49
    /**
     * Only negative value here, written MINUS_1 because a name cannot hold a minus sign.
     */
    const val CODE_MINUS_1 = -1                       // 原始值: -1
}
