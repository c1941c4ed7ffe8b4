/*
 * Order summary fields default to empty strings, and the button is optional. Only increaseMoney
 * declares an explicit JSON key, "IncreaseMoney"; the other fields use Gson's default naming.
 */
package com.dradevio.order.bean

import com.google.gson.annotations.SerializedName

class OrderInfoBean {
    var button:ButtonLink?=null
    var orderId:String=""
    var orderType:String=""
    var goodsName:String=""// 物品信息
    var goodsWeight:String=""// 物品重量
    var pickupAddress: String = "" //取货地址
    var deliveryAddress: String = "" //送达地址
     @SerializedName("IncreaseMoney")
     var increaseMoney: String = "" //跑单补贴
     var remark:String=""//订单备注

    data class ButtonLink(var btnTxt: String, var url: String) {
        /**
         * Prints with the label "Comment" and both field values.
         */
        override fun toString(): String {
            return "Comment(btnTxt=${btnTxt}, url=${url})"
        }
    }
}
