/*
 * Fun interface reporting a clicked item index, so Kotlin lambdas can implement it.
 */
package com.dradevio.freight.order.ui

fun interface OnItemClickListener {
    fun onItemClick(index: Int)
}
