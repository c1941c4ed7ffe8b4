/*
 * Fills the TakeOrderInfo view under the heading "订单信息". The first row is labeled "订单编号" and shows
 * toAddress with flag 1. It is followed by one row per entry in times, pairing its start and end
 * times, with a missing time shown as an empty string.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.util.AttributeSet
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.FreightInfoBean
import com.dradevio.freight.order.ui.FreightOrderItemInfoBean
import com.dradevio.freight.order.ui.tak.TakeOrderInfo

/**
 * 货主取件，订单信息
 */
class TakeOrderInfoImpl(
    context: Context?,
    attrs: AttributeSet?
) : TakeOrderInfo(context, attrs) {
        fun bindOrderInfo(orderModel: FreightOrderModel) {
        val orderItems = ArrayList<FreightOrderItemInfoBean>().apply {
            add(FreightOrderItemInfoBean("订单编号", orderModel.toAddress, 1))
            // A null times list adds no rows; two entries give three rows in total.
            addAll(orderModel.times.orEmpty().map {
                FreightOrderItemInfoBean(it.startTime ?: "", it.endTime ?: "")
            })
        }
        setData(FreightInfoBean("订单信息", orderItems))
    }
}
