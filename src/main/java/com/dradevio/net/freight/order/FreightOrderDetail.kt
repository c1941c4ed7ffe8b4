/*
 * Plain holder for one status line of an order: status, notes and extra text.
 */
package com.dradevio.net.freight.order

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FreightOrderDetail {
    var status: Int? = 0//物流状态值
    var remark: String = ""
    var note: String = ""
    var timeNote: String = ""  //时间备注
    var extraInfo: String = ""// 订单其他信息
}
