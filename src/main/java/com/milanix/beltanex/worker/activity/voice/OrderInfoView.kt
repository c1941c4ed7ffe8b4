/*
 * Scrolling order detail panel that inflates one fixed layout of order sub-views and fills them
 * from an OrderModel. Both constructors inflate once and cache the child views, and bindOrder is
 * the only way data reaches them. A status that passes isType6 shows the package view alone. Any
 * other status shows the standard view and turns each section on or off from the model's fields.
 */
package com.milanix.beltanex.worker.activity.voice

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.milanix.beltanex.worker.R
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.view.NormalNoteTextView
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.baseorder.view.SpeakOrderGoodsView
import com.dradevio.homebase.view.OrderRewardDetailSpeakView
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.view.MultOrderTipsSpeakView
import com.dradevio.order.view.OrderInfoSubOrderView
import com.dradevio.order.view.OrderPackageView
import com.dradevio.orderspeaker.view.SpeakOrderAddressView

/**
 * 订单信息页面
 */
class OrderInfoView: ScrollView {

    //订单数据
    private var orderModel: OrderModel? = null

    //订单基础View
    private var styleOrderView: View? = null

    //订单封包View
    private var orderPackageView: OrderPackageView? = null

    //备注View
    private var extraNotesView: NotesViewGroup? = null

    //快速备注View
    private var normalNoteView: NormalNoteTextView? = null

    //子订单View
    private var subOrdersView: OrderInfoSubOrderView? = null

    //专人，专车，其他文字描述
    private var specialNoteView: TextView? = null

    //多店补充信息
    var mult_order_tips: MultOrderTipsSpeakView? = null

    //地址View
    var speakOrderAddressView: SpeakOrderAddressView? = null

    //小费详情
    var rewardDetailSpeakView: OrderRewardDetailSpeakView? = null

    var speakOrderGoodsView: SpeakOrderGoodsView? = null

    constructor(context: Context) : this(context, null)

    /**
     * The one-argument constructor delegates here, so the child views are ready as soon as the
     * view is constructed.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // A ScrollView allows only one direct child, so clearing first leaves the inflated layout
        // as its only child.
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.include_realtimeorder_info, this)
        styleOrderView = findViewById(R.id.style_order0)
        orderPackageView = findViewById(R.id.order_package)
        speakOrderGoodsView = findViewById(R.id.speak_order_goods)
        speakOrderAddressView = findViewById(R.id.orderAddressView)
        extraNotesView = findViewById(R.id.order_extra_notes)
        normalNoteView = findViewById(R.id.normal_note)
        subOrdersView = findViewById(R.id.sub_orders)
        // Throws if the view with this id is not a TextView.
        specialNoteView = findViewById<View>(R.id.special_note) as TextView
        mult_order_tips = findViewById(R.id.mult_order_tips)
        rewardDetailSpeakView = findViewById(R.id.rewardDetailSpeakView)
    }

    /**
     * Null input returns early and leaves the earlier content shown. Every child is dereferenced
     * with !!, so the layout must contain every id looked up in initViews.
     */
    fun bindOrder(data: OrderModel?){
        if(data == null){
            return
        }
        orderModel = data
        // Goods are set for every status, before the branch.
        speakOrderGoodsView!!.setGoods(data.goodsDetails)
        // In this branch only the goods, base and package views change; the other sections keep
        // whatever an earlier bind left.
        if (OrderTypeJudge.isType6(data.status)) {
            styleOrderView!!.visibility = GONE
            orderPackageView!!.visibility = VISIBLE
            orderPackageView!!.update(orderModel!!)
        } else {
            styleOrderView!!.visibility = VISIBLE
            orderPackageView!!.visibility = GONE
            //设置小费信息
            rewardDetailSpeakView!!.bindOrderModel(data)
            // Multi-store tips appear only for statuses that pass isType3Or5.
            if (OrderTypeJudge.isType3Or5(data.status)) {
                mult_order_tips!!.visibility = VISIBLE
                mult_order_tips!!.bindOrderModel(data)
            } else {
                mult_order_tips!!.visibility = GONE
            }
            speakOrderAddressView!!.bindOrderModel(data)

            //快捷信息
            normalNoteView!!.bindModel(data)

            //是否包含专人专车
            if (TextUtils.isEmpty(data.icon)) {
                specialNoteView!!.visibility = GONE
            } else {
                specialNoteView!!.visibility = VISIBLE
                specialNoteView!!.text = data.icon
            }

            //标签
            if (data.tips.isEmpty()) {
                extraNotesView!!.visibility = GONE
            } else {
                extraNotesView!!.visibility = VISIBLE
                extraNotesView!!.setTips(data.tips)
            }

            //子订单
            subOrdersView!!.update(data)
        }
    }
}
