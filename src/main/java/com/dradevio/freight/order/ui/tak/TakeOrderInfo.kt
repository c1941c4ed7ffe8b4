/*
 * Order-information panel, an open FreightOrderInfo subclass created through the standard
 * two-argument constructor used when inflating from XML.
 */
package com.dradevio.freight.order.ui.tak

import android.content.Context
import android.util.AttributeSet
import com.dradevio.freight.order.ui.FreightInfoBean
import com.dradevio.freight.order.ui.FreightOrderInfo
import com.dradevio.freight.order.ui.FreightOrderItemInfoBean

open class TakeOrderInfo : FreightOrderInfo {

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        // isInEditMode is true only while a layout editor renders the view, so this branch never
        // runs on a device.
        if (isInEditMode) {
            FreightInfoBean(
                "订单信息",
                mutableListOf(
                    FreightOrderItemInfoBean("订单编号", "123213", 1),
                    FreightOrderItemInfoBean("接单时间", "01"),
                    FreightOrderItemInfoBean("装货时间", "02"),
                    FreightOrderItemInfoBean("卸货时间", "03")
                )
            )
        }
    }
}
