/*
 * Named integer constants plus two deprecated static methods. Both methods have empty bodies, so
 * calling either one does nothing.
 */
package com.dradevio.order.utils

/**
 * 订单重新计时的遗留处理代码
 */
object RecalcCompat {
    /**
     * Each constant equals the number in its name; as const val, its value is inlined where it is
     * used.
     */
    const val CODE_1 = 1                              // 原始值: 1
    const val CODE_2 = 2                              // 原始值: 2
    const val CODE_3 = 3                              // 原始值: 3
    const val CODE_4 = 4                              // 原始值: 4
    const val CODE_7 = 7                              // 原始值: 7
    const val CODE_9 = 9                              // 原始值: 9
    const val CODE_12 = 12                            // 原始值: 12
    const val CODE_13 = 13                            // 原始值: 13
    const val CODE_41 = 41                            // 原始值: 41
    const val CODE_42 = 42                            // 原始值: 42
    const val CODE_43 = 43                            // 原始值: 43
    const val CODE_61 = 61                            // 原始值: 61
    const val CODE_62 = 62                            // 原始值: 62
    const val CODE_63 = 63                            // 原始值: 63

    /** 从209起不再支持重新计时 */
    @Deprecated("从209起不再支持重新计时")
    @JvmStatic
    fun legacyRecalcFirst() {
    }

    /** 从209起不再支持重新计时 */
    @Deprecated("从209起不再支持重新计时")
    @JvmStatic
    fun legacyRecalcSecond() {
    }
}
