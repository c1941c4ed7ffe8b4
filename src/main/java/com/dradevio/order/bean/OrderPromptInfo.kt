/*
 * Groups an optional remark and an optional notice; either may be null.
 */
package com.dradevio.order.bean

//订单提示信息
class OrderPromptInfo {
    var remark:OrderRemark?=null
    var notice:OrderNotice?=null
}
