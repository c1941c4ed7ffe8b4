/*
 * Shows one order's tip row: a 主单 or 子单 label with the title, the freight amount styled through
 * SpanTextHelper, and a start-time line that is visible only in some cases. The layout is inflated
 * and its three TextViews are looked up once in init, so the bind methods can run any time after
 * construction. bindMultOrder and bindOrderModel both pass the model's freightMoney, title,
 * subtitle and score to showOrderTips. They differ only in the main flag they pass: false for a
 * MultOrder, true for an OrderModel. That flag picks the label and also gates the start time.
 */
package com.dradevio.order.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.freight.R
import com.dradevio.util.SpanTextHelper

class MultOrderTipsSpeakView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var mainSubText: TextView? = null
    private var moneyText: TextView? = null
    private var startTimeText: TextView? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.order_mult_tips_speak, this)
        bindViews()
    }

    private fun bindViews() {
        mainSubText = findViewById(R.id.tv_main_sub)
        // This id is taken from the com.dradevio.hx R class, while the layout and the other two
        // ids come from com.dradevio.freight.R.
        moneyText = findViewById(com.dradevio.hx.R.id.tv_money)
        startTimeText = findViewById(R.id.order_start_time)
    }

    /**
     * 显示订单信息
     * @param bIsMain 是否主单
     * @param freightMoney 运费金额
     * @param title 主标题
     * @param startTime 开始时间
     * @param nScore 是否显示開始需計時 1=顯示
     */
    private fun showOrderTips(
        bIsMain: Boolean,
        freightMoney: String,
        title: String?,
        startTime: String?,
        nScore: Int
    ) {
        // Builds the label from the flag plus a full-width colon, so a main order with title T
        // reads 主单：T.
        mainSubText!!.text = (if (bIsMain) "主单" else "子单") + "：" + title
        val moneySpann: CharSequence = SpanTextHelper.getSizedTextByDp(
            context, freightMoney,
            com.dradevio.hx.R.dimen.content_20sp,
            com.dradevio.hx.R.color.text_Color_FF3826, 0
        )
        moneyText!!.text = moneySpann
        // The start time shows only when all three checks pass. For example, nScore 1 on a main
        // order with an empty startTime still hides the line, and a sub-order always hides it
        // because bindMultOrder passes false.
        if (nScore == 1 && bIsMain && !TextUtils.isEmpty(startTime)) {
            startTimeText?.visibility = View.VISIBLE
            startTimeText?.text = startTime
        } else {
            // GONE rather than INVISIBLE, so the hidden line takes no space in the row.
            startTimeText?.visibility = View.GONE
        }
    }

    /**
     * 绑定多单數據
     * @param multOrder
     */
    fun bindMultOrder(multOrder: MultOrder) {
        // The subtitle is passed in as the start time, so it is the text that fills startTimeText.
        showOrderTips(
            false, multOrder.freightMoney, multOrder.title,
            multOrder.subtitle, multOrder.score
        )
    }

    /**
     * 绑定订单详情数据
     * @param orderModel
     */
    fun bindOrderModel(orderModel: OrderModel) {
        showOrderTips(
            true, orderModel.freightMoney, orderModel.title,
            orderModel.subtitle, orderModel.score
        )
    }
}
