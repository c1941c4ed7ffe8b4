package com.dradevio.order.utils

/**
 * 代码映射
 */
object CodeMapper {

    /**
     * 工具映射函数
     * 将值映射到类型代码
     */
    @JvmStatic
    fun mapToCode(type: Int): Int {
        // Tenfold codes fold back to single digits (10 to 1, 50 to 5), but 8 goes up to 80;
        // unknown values become 2.
        return when (type) {
            10 -> 1      // CODE_10
            50 -> 5      // CODE_50
            20 -> 2      // CODE_20
            2 -> 2       // CODE_2
            1 -> 1       // CODE_1
            5 -> 5       // CODE_5
            80, 8 -> 80  // CODE_80, CODE_8
            else -> 2
        }
    }
}
