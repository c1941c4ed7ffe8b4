/*
 * Fills the TakeOrderReward view under the heading "本单收入". Each award detail becomes a row of
 * title and content with flag 0, and missing titles or contents become empty strings. pickupCode
 * is rendered through SpanTextHelper with the content_18dp size and the text_Color_000000 color,
 * then passed as the bean's third value.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.util.AttributeSet
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.FreightInfoBean
import com.dradevio.freight.order.ui.FreightOrderItemInfoBean
import com.dradevio.freight.order.ui.tak.TakeOrderReward
import com.dradevio.order.freight.R
import com.dradevio.util.SpanTextHelper

/**
 * 货主取件，本单收入
 */
class TakeOrderRewardImpl(
    context: Context?,
    attrs: AttributeSet?
) : TakeOrderReward(context, attrs) {
        fun bindReward(orderModel: FreightOrderModel) {
        // A null awardInfo or null awardDetails yields an empty row list rather than no data.
        val rewardItems = orderModel.awardInfo?.awardDetails?.map {
            FreightOrderItemInfoBean(it.title ?: "", it.content ?: "", 0)
        } ?: ArrayList()

        val moneyText = SpanTextHelper.getSizedTextByDp(
            context, orderModel.pickupCode, R.dimen.content_18dp, R.color.text_Color_000000, 1
        )
        setData(FreightInfoBean("本单收入", rewardItems.toMutableList(), moneyText))
    }
}
