/*
 * Shows a buy-goods money block for one order. bindOrder reads the order's buyGoodsMoneyInfo and
 * hides the whole view unless that info exists with a goods count of exactly one. The layout is
 * inflated and its child views are looked up once in init, so bindOrder can be called again on
 * each refresh. Each of goodsName, remark, unit and price shows or hides its own text view or row,
 * hiding it when the value is null or empty. The price is styled through SpanTextHelper, with its
 * color chosen by payType.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.send.R
import com.dradevio.util.SpanTextHelper

class BuyGoodsMoneyView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private lateinit var mTvEstimateMoney: TextView
    private lateinit var mTvBuyGoodsMoneyDesc: TextView
    private lateinit var mTvHelpPayMoney: TextView
    private lateinit var mTvCreatorPayMoney: TextView
    private lateinit var mLlHelpPayMoney: LinearLayout
    private lateinit var mLlCreatorPayMoney: LinearLayout

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_buy_goods_money, this)
        // initViews has to run after inflate, because the lateinit fields can only be found once
        // the layout has been added as children.
        initViews()
    }


    private fun initViews() {
        mTvEstimateMoney = findViewById(R.id.tv_estimate_money)
        mTvBuyGoodsMoneyDesc = findViewById(R.id.tv_buy_goods_money_desc)
        mTvHelpPayMoney = findViewById(R.id.tv_help_pay_money)
        mTvCreatorPayMoney = findViewById(R.id.tv_creator_pay_money)
        mLlHelpPayMoney = findViewById(R.id.ll_help_pay_money)
        mLlCreatorPayMoney = findViewById(R.id.ll_creator_pay_money)
    }


    fun bindOrder(orderModel: OrderModel?) {
        if (orderModel == null) {
            visibility = GONE
            return
        }
        val info = orderModel.buyGoodsMoneyInfo
        // A goodsCount other than 1, such as 0 or 2, hides the block, and so does a missing info
        // object.
        if (info == null || info.goodsCount != 1) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // 预估金额
        val goodsName = info.goodsName
        if (goodsName.isNullOrEmpty()) {
            mTvEstimateMoney.visibility = GONE
        } else {
            mTvEstimateMoney.visibility = VISIBLE
            mTvEstimateMoney.text = goodsName
        }
        // 商品金额说明
        val remark = info.remark
        if (remark.isNullOrEmpty()) {
            mTvBuyGoodsMoneyDesc.visibility = GONE
        } else {
            mTvBuyGoodsMoneyDesc.visibility = VISIBLE
            mTvBuyGoodsMoneyDesc.text = remark
        }
        // 帮付金额
        val unit = info.unit
        // unit fills the help-pay amount text; the whole row is hidden when it is empty, not just
        // the text.
        if (unit.isNullOrEmpty()) {
            mLlHelpPayMoney.visibility = GONE
        } else {
            mLlHelpPayMoney.visibility = VISIBLE
            mTvHelpPayMoney.text = unit
        }
        // 下单人支付金额
        val price = info.price
        if (price.isNullOrEmpty()) {
            mLlCreatorPayMoney.visibility = GONE
        } else {
            mLlCreatorPayMoney.visibility = VISIBLE
            // The base color is set on every bind before the sized span text is applied; payType 1
            // picks the green resource for the span, and any other value picks the red one.
            mTvCreatorPayMoney.setTextColor(resources.getColor(R.color.text_Color_333333))
            val priceText = SpanTextHelper.getSizedTextByDp(
                context,
                price,
                R.dimen.content_15sp,
                if (info.payType == 1) R.color.text_Color_14A651 else R.color.text_Color_FF3826,
                1
            )
            mTvCreatorPayMoney.text = priceText
        }

    }

}
