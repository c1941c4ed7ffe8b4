/*
 * Plain interface with one no-argument callback, the same shape as ActionCallback.
 */
package com.dradevio.freight.order.ui

interface VoidCallback {
    fun onAction()
}
