/*
 * DriverTransferInfo callback; invoke forwards to onReasonClick, which ignores the chosen reason.
 */
package com.dradevio.baseorder.view

import com.dradevio.net.driver.DriverTransferInfo

object NoopReasonSelect : (DriverTransferInfo) -> Unit {
    fun onReasonClick(it: DriverTransferInfo) = Unit
    override fun invoke(p1: DriverTransferInfo) = onReasonClick(p1)
}
