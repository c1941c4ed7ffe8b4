/*
 * Income-detail panel built on FreightOrderInfo. Its constructor always calls setData with a fixed
 * two-row bean, both in the app and in the layout editor, with no isInEditMode check.
 */
package com.dradevio.freight.order.ui.tak

import android.content.Context
import android.util.AttributeSet
import com.dradevio.freight.order.ui.FreightInfoBean
import com.dradevio.freight.order.ui.FreightOrderInfo
import com.dradevio.freight.order.ui.FreightOrderItemInfoBean

class TakeCost : FreightOrderInfo {

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        setData(
            FreightInfoBean(
                "收入明细",
                mutableListOf(
                    FreightOrderItemInfoBean("订单收入", "12元"),
                    FreightOrderItemInfoBean("系统奖励", "12元")
                )
            )
        )
    }
}
