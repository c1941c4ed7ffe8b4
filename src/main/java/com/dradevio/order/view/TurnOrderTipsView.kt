/*
 * Shows a transfer-help banner in a FrameLayout. The text reads 转单求助 on its own, or a styled line
 * that adds the extra running fee when one was added. A 12dp transfer icon sits at the start of
 * the text, 5dp from it. The text view is found once in init, and every showTransferTip call sets
 * the text, icon and padding again.
 */
package com.dradevio.order.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.alvirel.common.DensityUtil
import com.dradevio.freight.R
import com.dradevio.util.SpanTextHelper

class TurnOrderTipsView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : FrameLayout(context!!, attrs) {

    private var tipView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.turn_order_view, this)
        bindViews()
    }

    private fun bindViews() {
        tipView = findViewById(R.id.tv_transfer_tip)
    }

    /**
     * 显示转单总结
     * @param addMoney 追加金额
     */
    fun showTransferTip(addMoney: Double) {
        val tipSpan: CharSequence
        // Zero or a negative amount shows the plain label. A positive amount such as 5.0 is placed
        // in the template as {5.0}, since a Double prints with its decimal part.
        tipSpan = if (addMoney <= 0) {
            "转单求助"
        } else {
            val tip = "转单求助，跑男已追加{$addMoney}元跑腿费"
            SpanTextHelper.getSizedTextByDp(
                context, tip,
                com.dradevio.hx.R.dimen.content_15sp,
                com.dradevio.hx.R.color.text_Color_FF3826, 1
            )
        }
        tipView?.text = tipSpan
        val drawable =
            context.resources.getDrawable(com.dradevio.hx.R.drawable.icon_transfer_order_tip)
        //设置一张图片
        val tipWidth = DensityUtil.dip2px(context, 12f)
        val padding = DensityUtil.dip2px(context, 5f)
        // setCompoundDrawables draws the drawable using the bounds it already has, so the icon
        // needs explicit bounds, here a square 12dp on each side.
        drawable.setBounds(0, 0, tipWidth, tipWidth)
        tipView?.setCompoundDrawables(drawable, null, null, null)
        tipView?.compoundDrawablePadding = padding
    }
}
