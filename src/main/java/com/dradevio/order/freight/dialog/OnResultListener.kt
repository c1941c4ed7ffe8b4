/*
 * Single-method callback with a boolean outcome, usable as a Kotlin lambda.
 */
package com.dradevio.order.freight.dialog

fun interface OnResultListener {
    fun onResult(result: Boolean)
}
