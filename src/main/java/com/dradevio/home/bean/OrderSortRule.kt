/*
 * Lists four order sort rules, each paired with a title string naming what is compared and in
 * which direction.
 */
package com.dradevio.home.bean

enum class OrderSortRule(val title: String) {
    RULE_GET_DISTANCE("取货距离 从近到远"),
    RULE_SEND_DISTANCE("配送距离 从近到远"),
    RULE_MONEY("订单金额 从高到低"),
    RULE_RATE("顺路程度 从高到低")
}
