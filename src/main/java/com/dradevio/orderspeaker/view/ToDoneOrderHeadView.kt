/*
 * A horizontal, vertically centred header row that inflates its layout into itself and keeps
 * references to the tips view and three text views. The text setters accept null and do nothing if
 * a view is missing. setOrderTips forwards the model to OrderTipsView.bindTips.
 */
package com.dradevio.orderspeaker.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderAddressModel
import com.dradevio.baseorder.view.OrderTipsView
import com.dradevio.orderspeaker.R

class ToDoneOrderHeadView(
    context: Context?, attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    private var tipsView: OrderTipsView? = null

    // 订单类型
    private var orderTypeView: TextView? = null

    // 距离信息
    private var distanceView: TextView? = null

    // 订单状态
    private var statusView: TextView? = null

    init {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The layout is attached to this view, so findViewById on this finds the children that
        // follow.
        LayoutInflater.from(context).inflate(R.layout.todone_order_head, this)
        tipsView = findViewById(R.id.todone_tips)
        orderTypeView = findViewById(R.id.todone_order_type)
        distanceView = findViewById(R.id.todone_distance)
        statusView = findViewById(R.id.todone_status)
    }

    fun setDistanceString(str: String?) {
        distanceView?.text = str
    }

    fun setOrderState(str: String?) {
        statusView?.text = str
    }

    fun setOrderTips(model: OrderAddressModel?) {
        tipsView!!.bindTips(model)
    }

    fun setOrderType(str: String?) {
        orderTypeView?.text = str
    }
}
