/*
 * Receives the result of an order load: either the model or a failure message.
 */
package com.dradevio.order.freight

import com.milanix.beltanex.worker.model.FreightOrderModel

interface FreightOrderCallback {

    fun onOrderLoaded(order: FreightOrderModel)

    fun onLoadFailed(msg: String)
}
