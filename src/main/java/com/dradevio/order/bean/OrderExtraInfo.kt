/*
 * Setting status also copies the value into the inherited id, so the item's identity follows its
 * status.
 */
package com.dradevio.order.bean

import com.alnodor.ui.ListItem

/**
 * 订单额外信息
 */
class OrderExtraInfo : ListItem() {

    var status:Int = 0
    set(value) {
       field=value
        id=value
    }
    var title:String=""// 标题
    var subtitle:String=""// 副标题
}
