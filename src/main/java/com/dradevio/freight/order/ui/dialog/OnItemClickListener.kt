/*
 * Position callback; FreightOrderContact uses this one because it shares this package.
 */
package com.dradevio.freight.order.ui.dialog

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
