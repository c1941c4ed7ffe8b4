/*
 * Abstract Chronometer subclass whose concrete widgets must accept an OrderModel through
 * updateOrder; it adds no other state or behavior.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Chronometer
import com.milanix.beltanex.worker.model.OrderModel

abstract class BaseOrderTimeoutChronometer constructor(
    context: Context,
    attrs: AttributeSet?
) : Chronometer(context, attrs) {

    abstract fun updateOrder(orderInfo: OrderModel)
}
