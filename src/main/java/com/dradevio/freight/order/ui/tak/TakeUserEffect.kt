/*
 * Customer-requirement panel built on FreightOrderInfo. The constructor fills it with a two-row
 * sample bean only inside the layout editor; at runtime the constructor sets nothing.
 */
package com.dradevio.freight.order.ui.tak

import android.content.Context
import android.util.AttributeSet
import com.dradevio.freight.order.ui.FreightInfoBean
import com.dradevio.freight.order.ui.FreightOrderInfo
import com.dradevio.freight.order.ui.FreightOrderItemInfoBean

open class TakeUserEffect : FreightOrderInfo {

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        if (isInEditMode) {
            setData(
                FreightInfoBean(
                    "客户需求",
                    mutableListOf(
                        FreightOrderItemInfoBean("备注：小面包", "", 2),
                        FreightOrderItemInfoBean("需要车型", "小面")
                    )
                )
            )
        }
    }
}
