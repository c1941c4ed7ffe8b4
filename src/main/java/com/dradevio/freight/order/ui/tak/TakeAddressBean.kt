/*
 * Data for TakeAddress.setData; type 0 selects one icon, and any other value selects the other.
 */
package com.dradevio.freight.order.ui.tak

data class TakeAddressBean(
    val type:Int,
    var title:String,
    var content:String,
    val subContent:String,
)
