/*
 * A scrollable panel for the order-change details. It inflates include_order_changed_info into
 * itself on construction and caches the child views, then bindModel fills them from an OrderModel.
 * Binding runs in a fixed order: service type and title, old time struck through, pickupCode,
 * reward text, addresses, normal note, then extra tips. Address rendering is delegated to
 * OrderAddressChangedView and OrderOldEndAddressView. A null model returns early and leaves the
 * previous content on screen.
 */
package com.veltavia.beltanex.worker.orderChanged.view

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.NormalNoteTextView
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.freight.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.util.SpanTextHelper

/**
 * JvmOverloads generates the (Context, AttributeSet) constructor, which layout inflation needs.
 */
class OrderChangeInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private lateinit var tvOrderType: TextView
    private lateinit var transLine: View
    private lateinit var tvGoodType: TextView

    private lateinit var tvRewardDesc: TextView
    private lateinit var feightMoney: TextView
    private lateinit var feightMoneyOld: TextView
    private lateinit var orderAddressView: OrderAddressChangedView
    private lateinit var orderOldEndAddressView: OrderOldEndAddressView
    private lateinit var normalNote: NormalNoteTextView
    private lateinit var orderExtraNotes: NotesViewGroup

    init {
        this.inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        // Inflating with this as root makes the layout's views children of the ScrollView.
        // bindViews must run afterwards, because reading any lateinit field before it is assigned
        // throws.
        LayoutInflater.from(context).inflate(R.layout.include_order_changed_info, this)
        this.bindViews(this)
    }

    private fun bindViews(view: View) {
        // This id comes from a different module's R class than the other lookups.
        this.tvOrderType = view.findViewById<TextView>(com.dradevio.huanxin.R.id.tv_order_type)
        this.transLine = view.findViewById<View>(R.id.trans_line)
        this.tvGoodType = view.findViewById<TextView>(R.id.tv_good_type)
        feightMoneyOld = view.findViewById<TextView>(R.id.feight_money_old)
        feightMoney = view.findViewById<TextView>(R.id.feight_money)
        tvRewardDesc = view.findViewById<TextView>(R.id.tv_reward_desc)
        orderAddressView = view.findViewById<OrderAddressChangedView>(R.id.orderAddressView)
        orderOldEndAddressView = view.findViewById<OrderOldEndAddressView>(R.id.orderOldEndAddressView)
        normalNote = view.findViewById<NormalNoteTextView>(R.id.normal_note)
        orderExtraNotes = view.findViewById<NotesViewGroup>(R.id.order_extra_notes)
    }

    /**
     * 绑定地址信息
     */
    private fun bindAddresses(model: OrderModel) {
        this.orderAddressView.bindOrder(model)
        // oldFee and oldWeight fill the two text views. When beforeChangeOrder is null, both are
        // null and the texts are cleared.
        this.orderOldEndAddressView.setAddresses(model.beforeChangeOrder?.oldFee, model.beforeChangeOrder?.oldWeight)
    }

    /**
     * 绑定有奖说明
     */
    private fun bindReward(model: OrderModel) {
        // The jumpUrl value itself is displayed as the reward text. The view is hidden when
        // jumpUrl is null or empty.
        val flag = TextUtils.isEmpty(model.jumpUrl)
        if (flag) {
            tvRewardDesc.setVisibility(View.GONE)
        } else {
            tvRewardDesc.setVisibility(View.VISIBLE)
            tvRewardDesc.setText(model.jumpUrl)
        }
    }

    private fun bindOrderInfo(model: OrderModel) {
        this.tvOrderType.setText(OrderDisplayUtils.getServiceTypeName(getContext(), model))
        var title = model.title
        // Only when status passes isType6 is the title joined with multOrders; this path requires
        // a non-null title, or !! throws.
        if (OrderTypeJudge.isType6(model.status)) {
            title = OrderDisplayUtils.joinGoodsType(title!!, model.multOrders)
        }
        // The title and its separator line are shown or hidden together.
        if(!TextUtils.isEmpty(title)){
            this.tvGoodType.setText(title)
            this.tvGoodType.setVisibility(View.VISIBLE)
            this.transLine.setVisibility(View.VISIBLE)
        }else{
            this.tvGoodType.setVisibility(View.GONE)
            this.transLine.setVisibility(View.GONE)
        }

        // The old time is drawn at 14sp with a strike-through added to the existing paint flags,
        // and the strike flag is not cleared in the else branch; only the text is emptied.
        if (model.beforeChangeOrder != null && !TextUtils.isEmpty(model.beforeChangeOrder!!.oldTime)) {
            val colorSp = SpanTextHelper.getSizedTextByDp(
                this.context,
                model.beforeChangeOrder!!.oldTime!!,
                com.dradevio.huanxin.R.dimen.content_14sp,
                com.dradevio.huanxin.R.color.text_Color_999999,
                0
            )
            this.feightMoneyOld.setText(colorSp)
            this.feightMoneyOld.getPaint().setFlags(this.feightMoneyOld.getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        } else {
            this.feightMoneyOld.setText("")
        }
        // A non-empty pickupCode is shown at 20sp in the text_Color_FF3826 color; when it is
        // empty, the text is cleared.
        if (!TextUtils.isEmpty(model.pickupCode)) {
            val colorSp = SpanTextHelper.getSizedTextByDp(
                this.context,
                model.pickupCode,
                com.dradevio.huanxin.R.dimen.content_20sp,
                com.dradevio.huanxin.R.color.text_Color_FF3826,
                1
            )
            this.feightMoney.setText(colorSp)
        } else {
            this.feightMoney.setText("")
        }
    }

    fun bindModel(model: OrderModel?) {
        if (model == null) {
            return
        }

        this.bindOrderInfo(model)
        this.bindReward(model)
        this.bindAddresses(model)
        this.normalNote.bindModel(model)
        val tips = model.tips
        // tips must be non-null; an empty list hides the notes group instead of binding it.
        if (tips.isEmpty()) {
            this.orderExtraNotes.setVisibility(View.GONE)
        } else {
            this.orderExtraNotes.setVisibility(View.VISIBLE)
            this.orderExtraNotes.setTips(tips)
        }
    }
}
