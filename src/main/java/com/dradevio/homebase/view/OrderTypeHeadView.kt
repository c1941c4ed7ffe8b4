/*
 * Fills a horizontal header row for an order card, with service type, an extra title, a departure
 * hint panel, a fee in large red text and, for MainModel only, a star view. showOrder takes an
 * OrderModel and update takes a MainModel. Both set the same tips and padding and the same title
 * row, but they choose the hint and the fee from different fields. Both expect the views found in
 * findViews to be present in order_type_head, because every access uses `!!`.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.OrderTipsView
import com.dradevio.baseorder.view.StopByView
import com.dradevio.homebase.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.util.SpanTextHelper

class OrderTypeHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * 订单类型文案控件
     */
    private var orderTypeText: TextView? = null

    /**
     * 物品类型文案的分隔线
     */
    private var transLine: View? = null

    /**
     * 物品类型文案
     */
    private var goodTypeText: TextView? = null

    /**
     * 额外的信息展示
     */
    private var tipPanel: View? = null

    /**
     * 预计出发时间 文案
     */
    private var startTimeText: TextView? = null

    /**
     * 运费
     */
    private var freightMoneyText: TextView? = null

    /**
     * 小费
     */
    private var tipsView: OrderTipsView? = null

    private var stopByView: StopByView? = null

    /**
     * This is the left padding from the layout attributes, saved before inflation. Later calls can
     * then restore it after tips have set the left padding to 0.
     */
    var mPaddingLeft = 0

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        mPaddingLeft = paddingLeft
        LayoutInflater.from(context).inflate(R.layout.order_type_head, this)
        orientation = HORIZONTAL
        findViews()
    }

    private fun findViews() {
        tipsView = findViewById(R.id.tips)
        orderTypeText = findViewById(R.id.tv_order_type)
        transLine = findViewById(R.id.trans_line)
        goodTypeText = findViewById(R.id.tv_good_type)
        tipPanel = findViewById(R.id.tip_panel)
        startTimeText = findViewById(R.id.order_start_time)
        freightMoneyText = findViewById(R.id.feight_money)
        stopByView = findViewById(R.id.stop_by)
    }

    fun showOrder(model: OrderModel) {
        // When bindTips returns true, the left padding is removed. Otherwise the saved left
        // padding is restored, so the result is the same no matter which state the view was in
        // before.
        if (tipsView!!.bindTips(model)) {
            setPadding(
                0,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        } else {
            setPadding(
                mPaddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }
        val str = OrderDisplayUtils.getServiceTypeName(context, model)
        // For type-6 statuses the label is only a count that includes the order itself. For
        // example, two entries in multOrders show "(3)".
        val serviceTypeStr = if (OrderTypeJudge.isType6(model.status)) {
            "(" + (model.multOrders.size + 1) + ")"
        } else {
            str
        }
        orderTypeText!!.text = serviceTypeStr
        // 额外信息展示
        var extraInfo = model.title
        // For type-3 and type-5 statuses, a master or child suffix is added to the title. It is
        // master when isSpecificType matches topParentOrderID against fromAddress.
        if (OrderTypeJudge.isType3Or5(model.status)) {
            extraInfo += if (OrderTypeJudge.isSpecificType(model.topParentOrderID, model.fromAddress)) {
                "(主单)"
            } else {
                "(子单)"
            }
        }
        // The divider and the title are shown or hidden together, so the divider never appears
        // without text after it.
        if (!TextUtils.isEmpty(extraInfo)) {
            transLine!!.visibility = View.VISIBLE
            goodTypeText!!.text = extraInfo
            goodTypeText!!.visibility = View.VISIBLE
        } else {
            transLine!!.visibility = View.GONE
            goodTypeText!!.visibility = View.GONE
        }
        // 预计出发时间
        if (OrderTypeJudge.isOneFlag(model.hint)) {
            tipPanel!!.visibility = View.VISIBLE
            // This departure hint is built with `true` and the pickup address. update passes
            // `false` and orderNo4 to the same builder.
            startTimeText!!.text = OrderDisplayUtils.buildDepartureHint(
                model.countdownText,
                model.payStatus,
                model.hint,
                model.pickupAddress,
                true,
                AppUtils.getUuApplication(context)
            )
        } else {
            tipPanel!!.visibility = View.GONE
            // The text is cleared so that a recycled row does not keep a hint from an earlier
            // order.
            startTimeText!!.text = ""
        }

        // 费用
        val fee = model.pickupCode
        // The fee comes from pickupCode. It is drawn at content_26sp in the red text color. When
        // it is empty the text is cleared.
        if (!TextUtils.isEmpty(fee)) {
            val span = SpanTextHelper.getSizedTextByDp(context, fee, R.dimen.content_26sp, R.color.text_Color_FF3826, 1)
            freightMoneyText!!.text = span
        } else {
            freightMoneyText!!.text = ""
        }
    }

    fun update(model: MainModel) {
        if (tipsView!!.bindTips(model)) {
            setPadding(
                0,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        } else {
            setPadding(
                mPaddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }
        orderTypeText!!.text = OrderDisplayUtils.getServiceTypeName(context, model)

        // 额外信息展示
        val extraInfo = model.title
        if (!TextUtils.isEmpty(extraInfo)) {
            transLine!!.visibility = View.VISIBLE
            goodTypeText!!.text = extraInfo
            goodTypeText!!.visibility = View.VISIBLE
        } else {
            transLine!!.visibility = View.GONE
            goodTypeText!!.visibility = View.GONE
        }

        // When score is 1, the panel stays visible. A flagged hint replaces the clock icon with
        // the built hint. Otherwise the subtitle is shown with the clock icon, and the panel is
        // hidden if the subtitle is empty.
        if (model.score == 1) {
            tipPanel!!.visibility = View.VISIBLE
            if (OrderTypeJudge.isOneFlag(model.hint)) {
                startTimeText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                startTimeText!!.text = OrderDisplayUtils.buildDepartureHint(
                    model.contactPhone,
                    model.payStatus,
                    model.hint,
                    model.orderNo4,
                    false,
                    AppUtils.getUuApplication(context)
                )
            } else {
                if (TextUtils.isEmpty(model.subtitle)) {
                    tipPanel!!.visibility = View.GONE
                }
                startTimeText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.icon_order_list_time,
                    0,
                    0,
                    0
                )
                startTimeText!!.text = model.subtitle
            }
        } else {
            // With any other score, the icon is always removed. A flagged hint takes priority.
            // Otherwise the subtitle is shown only for group-one levels that are not type 6. In
            // all remaining cases the panel is hidden and the text is cleared.
            startTimeText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            if (OrderTypeJudge.isOneFlag(model.hint)) {
                tipPanel!!.visibility = VISIBLE
                startTimeText!!.text = OrderDisplayUtils.buildDepartureHint(
                    model.contactPhone,
                    model.payStatus,
                    model.hint,
                    model.orderNo4,
                    false,
                    AppUtils.getUuApplication(context)
                )
            } else if (TypeGroupChecker.isGroupOne(model.level)) {
                if (OrderTypeJudge.isType6(model.status)) {
                    tipPanel!!.visibility = View.GONE
                    startTimeText!!.text = ""
                } else {
                    tipPanel!!.visibility = View.VISIBLE
                    startTimeText!!.text = model.subtitle
                }
            } else {
                tipPanel!!.visibility = View.GONE
                startTimeText!!.text = ""
            }
        }

        // Type-3, type-5 and type-6 statuses show the total amount from deliveryAddress. All other
        // statuses show the freight from senderName.
        val fee: String = if (OrderTypeJudge.isType3Or5(model.status) || OrderTypeJudge.isType6(model.status)) {
            // 显示总金额
            model.deliveryAddress
        } else {
            // 其他时候，显示运费
            model.senderName
        }
        if (!TextUtils.isEmpty(fee)) {
            val span = SpanTextHelper.getSizedTextByDp(context, fee, R.dimen.content_26sp, R.color.text_Color_FF3826, 1)
            freightMoneyText!!.text = span
        } else {
            freightMoneyText!!.text = ""
        }
        // The star view is looked up with a nullable call, so a layout without stop_by skips this
        // step.
        stopByView?.setStar(model.addressType)
    }
}
