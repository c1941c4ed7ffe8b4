/*
 * Notice text fields default to empty; type starts at 1, and extra may be null.
 */
package com.dradevio.order.bean

//订单通知
class OrderNotice {
    var title:String=""
    var subtitle:String=""
    var type:Int=1
    var content:String=""
    var extra:String?=""

}
