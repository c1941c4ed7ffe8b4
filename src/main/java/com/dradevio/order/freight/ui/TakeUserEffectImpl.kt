/*
 * Fills the TakeUserEffect view under the heading "客户需求" with up to two rows. A non-empty remark
 * comes first as a "备注：" label with flag 2, followed by a non-empty title as the "需要车型" row. If
 * both are empty, an empty list is set.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.util.AttributeSet
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.FreightInfoBean
import com.dradevio.freight.order.ui.FreightOrderItemInfoBean
import com.dradevio.freight.order.ui.tak.TakeUserEffect

/**
 * 货主取件，客户需求
 */
class TakeUserEffectImpl(
    context: Context?,
    attrs: AttributeSet?
) : TakeUserEffect(context, attrs) {
            fun update(orderModel: FreightOrderModel) {
        val items = mutableListOf<FreightOrderItemInfoBean>()
        if (!orderModel.remark.isNullOrEmpty()) {
            items.add(FreightOrderItemInfoBean("备注：${orderModel.remark}", "", 2))
        }
        val carType = orderModel.title
        if (!carType.isNullOrEmpty()) {
            items.add(FreightOrderItemInfoBean("需要车型", carType))
        }

        setData(FreightInfoBean("客户需求", items))
    }
}
