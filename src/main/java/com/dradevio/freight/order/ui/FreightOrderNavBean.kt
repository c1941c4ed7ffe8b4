/*
 * Mutable data holder pairing an optional title, a time string and an icon Int.
 */
package com.dradevio.freight.order.ui

data class FreightOrderNavBean(
    //名称
    var title: String?,
    var time: String,
    //导航图标
    var icon: Int
)
