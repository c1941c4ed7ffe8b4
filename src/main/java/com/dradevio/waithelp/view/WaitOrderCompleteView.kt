/*
 * Completed help-order summary that inflates a money layout and finds its text and income views.
 * setViewData fills them from an OrderInfoBean and hides the service-time line when its source
 * value is empty.
 */
package com.dradevio.waithelp.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.doneorderui.DoneOrderCompleteIncome
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.util.SpanTextHelper
import com.dradevio.wait.R

/**
 * 帮帮订单完成view
 */
class WaitOrderCompleteView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var tvOrderMoney: TextView? = null
    var tvServerTimeDesc: TextView? = null
    var incomeView: DoneOrderCompleteIncome? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_wait_order_money, this)
        tvOrderMoney = findViewById(R.id.tv_order_money)
        tvServerTimeDesc = findViewById(R.id.tv_server_time_desc)
        incomeView = findViewById(R.id.tv_more_income)
    }

    fun setViewData(mOrderInfo: OrderInfoBean?) {
        // Returns early on null, which leaves whatever was shown before.
        if (mOrderInfo == null) {
            return
        }
        tvOrderMoney?.setText(mOrderInfo.orderId)
        // increaseMoney is passed to the income view as it is.
        incomeView?.setIncomeText(mOrderInfo.increaseMoney)
        if (tvServerTimeDesc != null) {
            val time = mOrderInfo.pickupAddress
            // TextUtils.isEmpty treats null and "" alike, so either one hides the line with GONE,
            // and the line then takes no space.
            if (TextUtils.isEmpty(time)) {
                tvServerTimeDesc?.visibility = GONE
            } else {
                tvServerTimeDesc?.visibility = VISIBLE
                val timeDesc = "服务时长：{$time}"
                // SpanTextHelper sizes the text at 15sp and colours it 666666 before it is set.
                val textString: CharSequence = SpanTextHelper.getSizedTextByDp(context, timeDesc, R.dimen.content_15sp, R.color.text_Color_666666, 0)
                tvServerTimeDesc?.setText(textString)
            }
        }
    }

}
