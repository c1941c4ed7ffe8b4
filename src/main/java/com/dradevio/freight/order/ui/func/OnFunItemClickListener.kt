package com.dradevio.freight.order.ui.func

interface OnFunItemClickListener {
    fun onItemClick(bean: FreightFunBean)
}
