/*
 * TransferConfig callback; invoke passes the value to onTypeClick, which does nothing.
 */
package com.dradevio.baseorder.view

import com.dradevio.net.driver.TransferConfig

object NoopTypeSelect : (TransferConfig) -> Unit {
    fun onTypeClick(it: TransferConfig) = Unit
    override fun invoke(p1: TransferConfig) = onTypeClick(p1)
}
