/*
 * Fills the head row of a to-do order card with its service type name, a goods type label and
 * tips, for either a main DoneModel or a child MultOrder. Both update methods let the tips view
 * report whether it shows anything and adjust the left padding to match, then set the type texts.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.model.MultOrder
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.OrderTipsView
import com.dradevio.homebase.R
import com.dradevio.order.utils.OrderTypeJudge

/**
 * 待办首页
 */
class OrderTodoHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var tipsView: OrderTipsView? = null
    private var buyTypeLayout: LinearLayout? = null
    private var orderTypeView: TextView? = null
    private var transLine: View? = null
    private var goodTypeView: TextView? = null

    /**
     * Captured when the property initializer runs, before the layout is inflated, so it holds the
     * left padding from the constructor's attributes; both updates restore it when no tips are
     * shown.
     */
    var mPaddingLeft: Int = getPaddingLeft()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.include_order_todo_head, this)
        bindViews()
    }

    private fun bindViews() {
        tipsView = findViewById(R.id.order_type_view)
        buyTypeLayout = findViewById(R.id.type_buy)
        orderTypeView = findViewById(R.id.tv_order_type)
        transLine = findViewById(R.id.trans_line)
        goodTypeView = findViewById(R.id.tv_good_type)
    }

    fun update(order: DoneModel) {
        // When bindTips returns true the left padding drops to zero; the top, right and bottom
        // paddings are kept as they are.
        if (tipsView!!.bindTips(order)) {
            setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom())
        } else {
            setPadding(mPaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom())
        }
        val context = getContext()
        orderTypeView!!.setText(OrderDisplayUtils.getServiceTypeName(context, order))
        var goodType: String? = order.title
        // Statuses accepted by OrderTypeJudge.isType3Or5 get (主单) appended to the title.
        if (OrderTypeJudge.isType3Or5(order.status)) {
            goodType += "(主单)"
        }
        // An empty label hides both the goods type text and the separator line.
        if (!TextUtils.isEmpty(goodType)) {
            goodTypeView!!.setText(goodType)
            goodTypeView!!.setVisibility(VISIBLE)
            transLine!!.setVisibility(VISIBLE)
        } else {
            goodTypeView!!.setVisibility(GONE)
            transLine!!.setVisibility(GONE)
        }
    }

    fun update(order: MultOrder) {
        if (tipsView!!.bindTips(order)) {
            setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom())
        } else {
            setPadding(mPaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom())
        }
        val context = getContext()
        orderTypeView!!.setText(OrderDisplayUtils.getServiceTypeName(context, order))
        // A child order always shows its label and separator, even with an empty title, since (子单)
        // is appended unconditionally.
        val goodType: String = order.title + "(子单)"
        goodTypeView!!.setText(goodType)
        goodTypeView!!.setVisibility(VISIBLE)
        transLine!!.setVisibility(VISIBLE)
    }
}
