/*
 * Holds a section title, optional subtitle and the rows that FreightOrderInfo.setData renders.
 */
package com.dradevio.freight.order.ui

data class FreightInfoBean(var title:String,
                           var content:MutableList<FreightOrderItemInfoBean>,
                           var subTitle:CharSequence="") {
}
