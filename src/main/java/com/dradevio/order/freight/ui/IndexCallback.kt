/*
 * Callback that receives a selected position through onIndexSelected.
 */
package com.dradevio.order.freight.ui

interface IndexCallback {
    fun onIndexSelected(index: Int)
}
