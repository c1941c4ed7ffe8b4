/*
 * Mutable flags and a count that OrderBottomLeftInfoBuilder.buildInfo fills in for an order.
 */
package com.dradevio.sendgetbuy.view

data class OrderBottomLeftInfo(
    var show: Boolean,
    var showChat: Boolean,
    var showWait: Boolean,
    var showCatCount: Int
)
