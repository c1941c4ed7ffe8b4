/*
 * Integer predicates that compare a kind code with private constants. isSpecialKind is true for 0,
 * 2 or 6, and isPrimaryKind for 2 or 6 only. isTypeGroupB covers 1, 3, 4, 5, 7, 8 and 10, so it
 * never overlaps the special set, and 9 (isTypeNine) belongs to neither.
 */
package com.dradevio.order.utils

/**
 * 订单类型检查器
 * 检查订单类型属性（类型2、6、0）
 */
object OrderKindChecker {

    private const val CODE_0 = 0
    private const val CODE_1 = 1
    private const val CODE_2 = 2
    private const val CODE_3 = 3
    private const val CODE_4 = 4
    private const val CODE_5 = 5
    private const val CODE_6 = 6
    private const val CODE_7 = 7
    private const val CODE_8 = 8
    private const val CODE_9 = 9
    private const val CODE_10 = 10

    /** 判断是否为特殊订单类型（类型2、类型6或类型0） */
    @JvmStatic
    fun isSpecialKind(type: Int): Boolean {
        // Example: 0 fails isPrimaryKind but passes isTypeZero, so it returns true.
        return isPrimaryKind(type) || isTypeZero(type)
    }

    /** 判断是否为核心订单类型（类型2或类型6） */
    @JvmStatic
    fun isPrimaryKind(type: Int): Boolean {
        return isTypeSix(type) || isTypeTwo(type)
    }

    /** 判断是否为类型6 */
    fun isTypeSix(type: Int): Boolean {
        return type == CODE_6
    }

    /** 判断是否为类型2 */
    fun isTypeTwo(type: Int): Boolean {
        return type == CODE_2
    }

    /** 判断是否为类型0 */
    fun isTypeZero(type: Int): Boolean {
        return type == CODE_0
    }

    fun isTypeNine(type: Int): Boolean {
        return type == CODE_9
    }

    fun isTypeGroupB(type: Int): Boolean {
        return type == CODE_1 || type == CODE_3 || type == CODE_4 || type == CODE_5 || type == CODE_7 || type == CODE_8 || type == CODE_10
    }
}
