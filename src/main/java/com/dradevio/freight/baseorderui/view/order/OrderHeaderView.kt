/*
 * Renders an order's header row from an OrderHeaderBean. It shows a tag with the booking kind and
 * an optional order number, a start time only for reserved orders, and, depending on type, an
 * order-state badge, a freight amount or a payment state. The init block inflates
 * view_order_header into this horizontal LinearLayout, and bindViews then looks up the five
 * TextViews. After construction, callers fill a bean and pass it to bindBean, which can be called
 * again on the same view for another bean.
 */
package com.dradevio.freight.baseorderui.view.order

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.freight.baseorderui.R
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.SpanTextHelper

/**
 * 顶部状态View
 */
class OrderHeaderView constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {


    /**
     * All five lateinit TextViews are assigned once by bindViews during init, so reading any of
     * them earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var mTvTag: TextView

    private lateinit var mTvOrderStartTime: TextView

    private lateinit var mTvOrderState: TextView

    private lateinit var mTvFreightMoney: TextView

    private lateinit var mTvPayState: TextView

    init {
        orientation = HORIZONTAL
        // The two-argument inflate attaches the layout's children under this view, which is why
        // bindViews can search this for the ids; it must run before bindViews.
        LayoutInflater.from(context).inflate(R.layout.view_order_header, this)
        bindViews(this)
    }

    private fun bindViews(view: View) {
        this.mTvTag = view.findViewById(R.id.tv_tag)
        this.mTvOrderStartTime = view.findViewById(R.id.tv_order_start_time)
        this.mTvOrderState = view.findViewById(R.id.tv_order_state)
        this.mTvFreightMoney = view.findViewById(R.id.tv_freight_money)
        this.mTvPayState = view.findViewById(R.id.tv_pay_state)
    }

    /**
     * Works in two independent passes: the reserved flag chooses the tag style, the tag text and
     * the start time, then type chooses which of the freight, pay and state views show. Types
     * outside 0 to 4 change none of those three views. Example: reserved=true, type=4,
     * orderNo="A1", paid=false gives tag "预约单-A1" on rect_3377fe_2dp, a visible start time, a
     * freight amount at content_20sp and "未支付".
     */
    fun bindBean(bean: OrderHeaderBean) {
        if (bean.reserved) {
            // Types 2 and 3 take the 99-prefixed drawable and colour in both the reserved and the
            // real-time branch; every other type takes the plain ones.
            if (bean.type == 2 || bean.type == 3) {
                mTvTag.setBackgroundResource(R.drawable.rect_993377fe_2dp)
                mTvOrderStartTime.setTextColor(
                    ColorUtil.getColor(
                        context, R.color.text_Color_993377FE
                    )
                )
            } else {
                mTvTag.setBackgroundResource(R.drawable.rect_3377fe_2dp)
                mTvOrderStartTime.setTextColor(
                    ColorUtil.getColor(
                        context, R.color.text_Color_3377FE
                    )
                )
            }
            // orderNo is a non-null String defaulting to "", so an empty check is the only case
            // that drops the "-number" suffix.
            if (TextUtils.isEmpty(bean.orderNo)) {
                mTvTag.text = "预约单"
            } else {
                mTvTag.text = "预约单-${bean.orderNo}"
            }
            mTvOrderStartTime.visibility = View.VISIBLE
            mTvOrderStartTime.text = bean.startTime
        } else {
            if (bean.type == 2 || bean.type == 3) {
                mTvTag.setBackgroundResource(R.drawable.rect_99ff6900_2dp)
            } else {
                mTvTag.setBackgroundResource(R.drawable.rect_ff6900_2dp)
            }
            if (TextUtils.isEmpty(bean.orderNo)) {
                mTvTag.text = "实时单"
            } else {
                mTvTag.text = "实时单-${bean.orderNo}"
            }
            // Hiding leaves the start time's previous text and colour in place; the reserved
            // branch overwrites both before showing it again.
            mTvOrderStartTime.visibility = View.GONE
        }

        // 运费显示
        if (bean.type == 0) {
            // Type 0 hides all three, leaving only the tag and, for reserved orders, the start
            // time.
            mTvFreightMoney.visibility = View.GONE
            mTvPayState.visibility = View.GONE
            mTvOrderState.visibility = View.GONE
        } else if (bean.type == 1) {
            // 按子状态显示订单状态
            mTvFreightMoney.visibility = View.GONE
            mTvPayState.visibility = View.GONE
            mTvOrderState.visibility = View.VISIBLE
            // Sub-state 3 depends on reserved; 4, 41 and 42 share one label, as do 6, 61 and 62.
            // Any other subState leaves the badge visible with whatever text, colour and
            // background an earlier bindBean call set.
            when (bean.subState) {
                3 -> {
                    if (bean.reserved) {
                        mTvOrderState.text = "待出发"
                        mTvOrderState.setTextColor(
                            ColorUtil.getColor(
                                context, R.color.text_Color_666666
                            )
                        )
                        mTvOrderState.setBackgroundResource(R.drawable.order_state_wait_start)
                    } else {
                        mTvOrderState.text = "前往装货地"
                        mTvOrderState.setTextColor(
                            ColorUtil.getColor(
                                context, R.color.text_Color_3377FE
                            )
                        )
                        mTvOrderState.setBackgroundResource(R.drawable.order_state_zhuanghuo)
                    }
                }
                4,
                41,
                42 -> {
                    mTvOrderState.text = "装货中"
                    mTvOrderState.setTextColor(
                        ColorUtil.getColor(
                            context, R.color.text_Color_3377FE
                        )
                    )
                    mTvOrderState.setBackgroundResource(R.drawable.order_state_zhuanghuo)
                }
                5 -> {
                    mTvOrderState.text = "前往卸货地"
                    mTvOrderState.setTextColor(
                        ColorUtil.getColor(
                            context, R.color.text_Color_14A651
                        )
                    )
                    mTvOrderState.setBackgroundResource(R.drawable.order_state_xiehuo)
                }
                6,
                61,
                62 -> {
                    mTvOrderState.text = "卸货中"
                    mTvOrderState.setTextColor(
                        ColorUtil.getColor(
                            context, R.color.text_Color_14A651
                        )
                    )
                    mTvOrderState.setBackgroundResource(R.drawable.order_state_xiehuo)
                }
                else -> {}
            }
        } else if (bean.type == 2
            || bean.type == 3) {
            // Types 2 and 3 show a grey amount at content_22sp and no pay state.
            mTvFreightMoney.visibility = View.VISIBLE
            mTvFreightMoney.setTextColor(
                ColorUtil.getColor(
                    context, R.color.text_Color_999999
                )
            )
            mTvFreightMoney.text = SpanTextHelper.getSizedTextByDp(
                context,
                bean.freightMoney,
                R.dimen.content_22sp,
                R.color.text_Color_999999,
                1
            )
            mTvPayState.visibility = View.GONE
            mTvOrderState.visibility = View.GONE
        } else if (bean.type == 4) {
            // 显示运费和支付状态
            mTvFreightMoney.visibility = View.VISIBLE
            mTvPayState.visibility = View.VISIBLE
            mTvOrderState.visibility = View.GONE
            // Type 4 shows the amount in the red resource at the smaller content_20sp, unlike the
            // grey 22sp of types 2 and 3.
            mTvFreightMoney.setTextColor(
                ColorUtil.getColor(
                    context, R.color.text_Color_FF3826
                )
            )
            mTvFreightMoney.text = SpanTextHelper.getSizedTextByDp(
                context,
                bean.freightMoney,
                R.dimen.content_20sp,
                R.color.text_Color_FF3826,
                1
            )
            // Both label and colour are written on each branch, so rebinding a paid bean after an
            // unpaid one leaves nothing stale.
            if (bean.paid) {
                mTvPayState.text = "已支付"
                mTvPayState.setTextColor(
                    ColorUtil.getColor(
                        context, R.color.text_Color_666666
                    )
                )
            } else {
                mTvPayState.text = "未支付"
                mTvPayState.setTextColor(
                    ColorUtil.getColor(
                        context, R.color.text_Color_FF3826
                    )
                )
            }
        }
    }

    /**
     * A plain mutable holder whose defaults, type 0 and reserved false, render just the tag "实时单"
     * with every optional view hidden.
     */
    class OrderHeaderBean {
        /**
         * 订单类型
         */
        var type: Int = 0

        /**
         * 是否预约单
         */
        var reserved: Boolean = false

        /**
         * 订单子状态
         */
        var subState: Int = 0

        /**
         * 是否已支付
         */
        var paid: Boolean = false

        /**
         * 用车时间
         */
        var startTime: String = ""

        /**
         * 订单金额
         */
        var freightMoney: String = ""

        /**
         * 订单号码
         */
        var orderNo: String = ""
    }

}
