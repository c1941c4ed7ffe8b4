/*
 * Plain holder for an order's title, subtitle, address and its FreightOrderDetail lines.
 */
package com.dradevio.net.freight.order

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FreightOrderSummary {
    var title: String = ""//订单主标题
    var subtitle: String? = ""// 订单主标题的副标题
    var address: String = ""//订单地址
    var items: List<FreightOrderDetail>? = emptyList()
}
