/*
 * Shows a single address card for the order's current side. When OrderStateChecker.isInGroup holds
 * for its orderType, the card shows the start address with dispatchInfo and type 0. Otherwise it
 * shows the destination with pickupPhone and type 1.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.tak.TakeAddressBean
import com.dradevio.freight.order.ui.tak.TakeAddress
import com.dradevio.order.utils.OrderStateChecker

@StabilityInferred(parameters = 0)
class TakeAddressImpl(context: Context?, attrs: AttributeSet?) : TakeAddress(context, attrs) {

    fun bindOrder(orderModel: FreightOrderModel) {
        // FreightOrderCustomMap uses this same test to pick the route's end point, so the card and
        // the drawn route point to the same side of the order.
        if (OrderStateChecker.isInGroup(orderModel.orderType)) {
            val title = orderModel.startAddress
            val content = orderModel.userStartAddress
            val subContent = orderModel.dispatchInfo
            setData(TakeAddressBean(0, title, content, subContent))
        } else {
            val title = orderModel.destination
            val content = orderModel.userDestination
            val subContent = orderModel.pickupPhone
            setData(TakeAddressBean(1, title, content, subContent))
        }
    }
}
