/*
 * Notified by OrderActionHandler after a status request returns a valid response.
 */
package com.dradevio.order.freight.ui

interface SuccessCallback {
    fun onSuccess()
}
