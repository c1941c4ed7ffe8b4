/*
 * Groups type codes in pairs, each pair being a digit and ten times that digit (1/10, 2/20, 5/50,
 * 8/80, 9/90). isGroupTwoOrFive combines two groups, and OrderTypeJudge.isOrderTypeAllowed relies
 * on isGroupTwo.
 */
package com.dradevio.order.utils

/**
 * 类型组检查器（OrderType 相关）
 */
object TypeGroupChecker {

    const val CODE_1 = 1
    const val CODE_2 = 2
    const val CODE_3 = 3
    const val CODE_5 = 5
    const val CODE_8 = 8
    const val CODE_9 = 9
    private const val CODE_10 = 10
    private const val CODE_20 = 20
    private const val CODE_50 = 50
    const val CODE_80 = 80
    const val CODE_90 = 90
    const val CODE_MINUS_1 = -1

    /** 判断是否属于第一组（1、10） */
    @JvmStatic
    fun isGroupOne(type: Int): Boolean {
        return type == CODE_1 || type == CODE_10
    }

    /** 判断是否属于第二组（2、20） */
    @JvmStatic
    fun isGroupTwo(type: Int): Boolean {
        return type == CODE_2 || type == CODE_20
    }

    /** 判断是否属于第五组（5、50） */
    @JvmStatic
    fun isGroupFive(type: Int): Boolean {
        return type == CODE_5 || type == CODE_50
    }

    /** 判断是否属于80组（80、8） */
    @JvmStatic
    fun isGroupEighty(type: Int): Boolean {
        return type == CODE_80 || type == CODE_8
    }

    /** 判断是否属于90组（90、9） */
    @JvmStatic
    fun isGroupNinety(type: Int): Boolean {
        return type == CODE_90 || type == CODE_9
    }

    // 判断是否为 -1300101 或 -1300301
    @JvmStatic
    fun isSpecialCode1300(type: Int): Boolean {
        // Matches exactly these two codes, with no range check.
        return type == -1300101 || type == -1300301
    }

    /**
     * Deprecated with an empty body, so a call changes nothing.
     */
    @Deprecated(message = "")
    @JvmStatic
    fun deprecatedReset() {}

    @JvmStatic
    fun isGroupTwoOrFive(type: Int): Boolean {
        // Example: 50 passes through isGroupFive, while 8 fails both tests.
        return isGroupTwo(type) || isGroupFive(type)
    }
}
