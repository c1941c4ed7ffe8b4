/*
 * Reward panel that fills its FreightOrderInfo base with one fixed order-income row when
 * constructed, both in the app and in the layout editor.
 */
package com.dradevio.freight.order.ui.tak

import android.content.Context
import android.util.AttributeSet
import com.dradevio.freight.order.ui.FreightInfoBean
import com.dradevio.freight.order.ui.FreightOrderInfo
import com.dradevio.freight.order.ui.FreightOrderItemInfoBean

open class TakeOrderReward : FreightOrderInfo {

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        setData(
            FreightInfoBean(
                "收入明细",
                mutableListOf(
                    FreightOrderItemInfoBean("订单收入", "12元", 0)
                )
            )
        )
    }
}
