package com.dradevio.homeorder.dialog

import com.dradevio.order.bean.PayInfo

/** Told which follow driver was picked (payMode holds the driver id, payAmount the name). */
fun interface OrderSelectListener {
    fun onOrderSelected(driver: PayInfo)
}
