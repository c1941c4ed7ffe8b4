/*
 * Callback that reports a clicked item position; as a fun interface it accepts a lambda.
 */
package com.dradevio.dispatch.view

fun interface OnItemClickListener {
    fun onItemClick(position: Int)
}
