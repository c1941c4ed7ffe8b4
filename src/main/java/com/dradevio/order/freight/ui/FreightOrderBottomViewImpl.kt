/*
 * A bottom action bar whose label and mode follow the order's stage, with taps handled by one
 * OrderActionHandler created in init. bindOrder registers that handler again and gives it the
 * order. The picture and success callbacks are passed on to the same handler.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.FreightOrderBottomView

@StabilityInferred(parameters = 0)
class FreightOrderBottomViewImpl(context: Context, attrs: AttributeSet?) : FreightOrderBottomView(context, attrs) {
    private var operatorListener: OrderActionHandler? = null
    private var orderModel: FreightOrderModel? = null

    init {
        operatorListener = OrderActionHandler(context)
    }

    fun bindOrder(orderModel: FreightOrderModel) {
        setOnOperatorClickListener(operatorListener)
        this.orderModel = orderModel
        operatorListener?.setOrderModel(orderModel)
        if (orderModel != null) {
            // orderType values 3, 4, 5 and 6 get their own labels with modes 0, 1, 2 and 1, so
            // types 4 and 6 share mode 1. Any other type gets an empty label and mode 0.
            if (orderModel.orderType == 3) {
                setData("到达装货地", 0)
            } else if (orderModel.orderType == 4) {
                setData("装货完成", 1)
            } else if (orderModel.orderType == 5) {
                setData("到达卸货地", 2)
            } else if (orderModel.orderType == 6) {
                setData("卸货完成", 1)
            } else {
                setData("", 0)
            }
        }
    }

    fun setImageCallback(pictureSource: PictureSource?) {
        operatorListener?.setPictureSource(pictureSource)
    }

    fun setSuccessCallback(callback: SuccessCallback) {
        operatorListener?.setSuccessCallback(callback)
    }

}
