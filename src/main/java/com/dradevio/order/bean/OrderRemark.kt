/*
 * Holds a single remark text, which is empty until set.
 */
package com.dradevio.order.bean

/**
 * 订单备注
 */
class OrderRemark {

    var remark:String=""
}
