package com.dradevio.freight.order.ui.func

fun interface OnFunItemClickListener {
    fun onItemClick(bean: FreightFunBean)
}
