/*
 * Declares a single-method callback that reports a tap as a numeric type.
 */
package com.dradevio.homeinfo

fun interface HeadClickListener {
    fun onHeadClick(type: Int)
}
