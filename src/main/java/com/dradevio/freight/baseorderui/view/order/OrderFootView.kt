/*
 * A horizontal, vertically centered footer that inflates view_order_foot into itself and shows a
 * freight amount beside a paid or unpaid label. The constructor binds both text views once.
 * setFreightInfo rewrites both on every call, so it can be called again when the order changes.
 */
package com.dradevio.freight.baseorderui.view.order

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.freight.baseorderui.R
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.SpanTextHelper

/**
 * 订单底部信息（运费 + 支付状态）
 */
class OrderFootView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var mTvPayState: TextView
    private lateinit var mTvFreightMoney: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_order_foot, this)
        bindViews(this)
    }

    private fun bindViews(view: View) {
        mTvFreightMoney = view.findViewById(R.id.tv_freight_money)
        mTvPayState = view.findViewById(R.id.tv_pay_state)
    }

    /**
     * 设置运费信息
     * @param money 金额文字
     * @param isPaid 是否已支付
     */
    fun setFreightInfo(money: String, isPaid: Boolean) {
        // The amount is sized at content_30sp through SpanTextHelper, in the same red used for the
        // unpaid label.
        mTvFreightMoney.text = SpanTextHelper.getSizedTextByDp(
            context, money,
            R.dimen.content_30sp, R.color.text_Color_FF3826, 1
        )
        // The paid label uses grey text and the unpaid label uses red, so the label and its color
        // always change together.
        if (isPaid) {
            mTvPayState.text = "已支付"
            mTvPayState.setTextColor(ColorUtil.getColor(context, R.color.text_Color_666666))
        } else {
            mTvPayState.text = "未支付"
            mTvPayState.setTextColor(ColorUtil.getColor(context, R.color.text_Color_FF3826))
        }
    }
}
