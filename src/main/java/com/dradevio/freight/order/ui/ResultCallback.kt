/*
 * Fun interface with one no-argument callback; unlike ActionCallback, it accepts Kotlin lambdas.
 */
package com.dradevio.freight.order.ui

fun interface ResultCallback {
    fun onAction()
}
