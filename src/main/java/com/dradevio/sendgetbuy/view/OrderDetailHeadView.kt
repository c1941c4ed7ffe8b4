/*
 * Shows an order's tips in a horizontal row next to a countdown view whose class depends on the
 * order. The countdown is built and appended only on the first bindOrder, so the choice between
 * the two chronometer classes comes from that first model and is kept for all later binds. Each
 * bind then refreshes the tips and passes the model to the countdown.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.view.OrderTipsView
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.send.R
import com.dradevio.support.lib.ColorUtil

class OrderDetailHeadView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private var tipsView: OrderTipsView? = null
    private var timeoutChronometer: BaseOrderTimeoutChronometer? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_head, this)
        tipsView = findViewById(R.id.order_type_view)
    }

    private fun createChronometer(model: OrderModel?): BaseOrderTimeoutChronometer {
        // Requires a non-null model; a null model throws here before any view is built.
        model!!
        // The newer chronometer is used only when timeoutStyle is non-zero and payStatus matches
        // neither isType1Or5 nor isType18Alt; every other case gets the classic chronometer in
        // bold.
        val chronometer: BaseOrderTimeoutChronometer = if (model.timeoutStyle != 0 && !OrderTypeJudge.isType1Or5(model.payStatus) && !OrderTypeJudge.isType18Alt(model.payStatus)) {
            OrderTimeoutChronometer_New(context, null)
        } else {
            val c = OrderTimeoutChronometer(context, null)
            c.typeface = Typeface.DEFAULT_BOLD
            c
        }
        chronometer.setTextColor(ColorUtil.getColor(context, R.color.text_Color_333333))
        chronometer.textSize = 16f
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftMargin = DensityUtil.dpToPx(context, 8f)
        chronometer.layoutParams = params
        return chronometer
    }

    fun bindOrder(model: OrderModel?) {
        if (timeoutChronometer == null) {
            timeoutChronometer = createChronometer(model)
            // Appended after the inflated layout, so in this horizontal row it sits to the right
            // of that content.
            addView(timeoutChronometer)
        }
        tipsView?.bindTips(model)
        // A null model throws here, even when the chronometer already exists.
        timeoutChronometer?.updateOrder(model!!)
    }
}
