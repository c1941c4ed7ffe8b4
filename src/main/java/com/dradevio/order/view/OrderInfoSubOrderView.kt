/*
 * Lists one OrderInfoSubOrderItemView per entry in an OrderModel's multOrders. Each call to update
 * rebuilds the list from scratch.
 */
package com.dradevio.order.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.milanix.beltanex.worker.model.OrderModel

class OrderInfoSubOrderView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun update(orderModel: OrderModel) {
        // Clears the rows from the previous call, so calling update again replaces the rows
        // instead of appending to them.
        removeAllViews()
        for (i in orderModel.multOrders.indices) {
            val item = OrderInfoSubOrderItemView(getContext())
            item.orientation = VERTICAL
            item.update(orderModel.multOrders[i])
            // Each row fills the parent's width and wraps its own height.
            addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }
}
