/*
 * Callback for item clicks, reporting the clicked position as an index.
 */
package com.dradevio.order.freight.ui

interface ItemClickListener {
    fun onItemClick(index: Int)
}
