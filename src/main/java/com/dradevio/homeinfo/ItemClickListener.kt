/*
 * Declares a single-method callback that reports a tap by list position.
 */
package com.dradevio.homeinfo

fun interface ItemClickListener {
    fun onItemClick(position: Int)
}
