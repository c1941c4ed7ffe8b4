/*
 * Fills the inherited info panel with a single order-number row, taken from the model's
 * `toAddress` with item style 1, under an order-info heading.
 */
package com.dradevio.freight.homeorder.view

import android.content.Context
import android.util.AttributeSet
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.FreightInfoBean
import com.dradevio.freight.order.ui.FreightOrderItemInfoBean
import com.dradevio.freight.order.ui.tak.TakeOrderInfo

class GrabOrderInfoImpl(context: Context?, attrs: AttributeSet?) :
    TakeOrderInfo(
        context, attrs
    ) {
    fun bindOrder(orderModel: FreightOrderModel) {
        val list: MutableList<FreightOrderItemInfoBean> = ArrayList()
        list.add(
            FreightOrderItemInfoBean(
                "订单编号",
                orderModel.toAddress,
                1
            )
        )
        // Each call builds a new list, so data from an earlier bind is replaced.
        setData(
            FreightInfoBean(
                "订单信息",
                list
            )
        )
    }
}
