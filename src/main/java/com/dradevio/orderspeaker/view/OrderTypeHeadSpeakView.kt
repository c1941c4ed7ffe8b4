/*
 * Fills a header layout for one order: service type, goods type with its separator line, the tag
 * row, a time or departure hint line, a large amount text and a star rating. init inflates the
 * layout and caches the child views once, and bindOrderModel writes every field from an OrderModel
 * each time it is called. The time line is chosen by a chain of checks on score, a feature switch
 * and the level group, where the first match wins. The large text comes from startTimeText or
 * pickupCode, depending on status.
 */
package com.dradevio.orderspeaker.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.StopByView
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.orderspeaker.R
import com.dradevio.util.SpanTextHelper

/**
 * 类型view
 */
internal class OrderTypeHeadSpeakView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Every child reference is nullable and is set in bindViews; if an id is missing from the
     * layout, updates to that view are skipped by the safe calls.
     */
    private var orderTypeView: TextView? = null
    private var transLine: View? = null
    private var goodTypeView: TextView? = null
    private var tagView: OrderTagSpeakView? = null
    private var startTimeView: TextView? = null
    private var moneyView: TextView? = null
    private var stopByView: StopByView? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.order_type_head_speak, this)
        // The layout is inflated with this view as its root, so its children are attached directly
        // to this LinearLayout.
        orientation = HORIZONTAL
        bindViews()
    }

    private fun bindViews() {
        orderTypeView = findViewById(R.id.tv_order_type)
        transLine = findViewById(R.id.trans_line)
        goodTypeView = findViewById(R.id.tv_good_type)
        tagView = findViewById(R.id.orderTagSpeakView)
        startTimeView = findViewById(R.id.order_start_time)
        moneyView = findViewById(R.id.feight_money)
        stopByView = findViewById(R.id.stop_by)
    }

    fun bindOrderModel(model: OrderModel) {
        orderTypeView?.text = OrderDisplayUtils.getServiceTypeName(context, model)

        // 货类信息
        var goodType = model.title
        // For type-6 status, the title is merged with the goods types of the multiple orders;
        // title must be non-null here or the assertion throws.
        if (OrderTypeJudge.isType6(model.status)) {
            // 本地处理服务类型为6的情况（接多单整合的订单）
            goodType = OrderDisplayUtils.joinGoodsType(goodType!!, model.getMultOrders())
        }

        if (!TextUtils.isEmpty(goodType)) {
            // 货物类型
            goodTypeView?.text = goodType
            goodTypeView?.visibility = View.VISIBLE
            // The separator line is shown and hidden together with the goods type.
            transLine?.visibility = View.VISIBLE
        } else {
            goodTypeView?.visibility = View.GONE
            transLine?.visibility = View.GONE
        }
        tagView?.bindOrder(model)
        //加速标签
        val showSpeed =
            OrderTypeJudge.isOneFlag(model.hint) || OrderTypeJudge.isType1Or5(model.payStatus) || OrderTypeJudge.isType18Alt(
                model.payStatus
            )
        //时间显示
        val timeTV = startTimeView
        // Score 1 applies only when speed is false. Speed is true if the hint has the one flag or
        // payStatus is type 1/5 or 18Alt. In this case the subtitle is shown unless it is empty or
        // the status is type 3 or 5, and then the line is hidden.
        if (model.score == 1 && !showSpeed) {
            if (TextUtils.isEmpty(model.subtitle)) {
                timeTV?.visibility = View.GONE
            } else {
                if (OrderTypeJudge.isType3Or5(model.status)) {
                    timeTV?.visibility = View.GONE
                } else {
                    timeTV?.visibility = View.VISIBLE
                    timeTV?.text = model.subtitle
                }
            }
        } else if (FeatureAvailability.isAvailable()) {
            // While the feature is available, every order that does not take the score-1 branch
            // gets the departure hint, so the level-group branches run only when the feature is
            // off.
            timeTV?.visibility = View.VISIBLE
            timeTV?.text = OrderDisplayUtils.buildDepartureHint(
                model.getCountdownText(),
                model.payStatus,
                model.hint,
                model.getPickupAddress(),
                true,
                com.milanix.beltanex.worker.utils.AppUtils.getUuApplication(context)
            )
        } else if (TypeGroupChecker.isGroupOne(model.level)) {
            // Group one never changes visibility, so the line keeps whatever visibility an earlier
            // bind gave it.
            if (OrderTypeJudge.isType6(model.status)) {
                timeTV?.text = ""
            } else {
                timeTV?.text = model.subtitle
            }
        } else if (TypeGroupChecker.isGroupTwo(model.level)) {
            // Groups two and eighty show the departure hint only when the hint has the one flag;
            // otherwise the line is hidden and cleared.
            if (OrderTypeJudge.isOneFlag(model.hint)) {
                timeTV?.visibility = View.VISIBLE
                timeTV?.text = OrderDisplayUtils.buildDepartureHint(
                    model.getCountdownText(),
                    model.payStatus,
                    model.hint,
                    model.getPickupAddress(),
                    true,
                    com.milanix.beltanex.worker.utils.AppUtils.getUuApplication(context)
                )
            } else {
                timeTV?.visibility = View.GONE
                timeTV?.text = ""
            }
        } else if (TypeGroupChecker.isGroupFive(model.level)) {
            // Group five always hides the line. A level in none of the checked groups leaves the
            // line exactly as the previous bind set it.
            timeTV?.visibility = View.GONE
            timeTV?.text = ""
        } else if (TypeGroupChecker.isGroupEighty(model.level)) {
            if (OrderTypeJudge.isOneFlag(model.hint)) {
                timeTV?.visibility = View.VISIBLE
                timeTV?.text = OrderDisplayUtils.buildDepartureHint(
                    model.getCountdownText(),
                    model.payStatus,
                    model.hint,
                    model.getPickupAddress(),
                    true,
                    com.milanix.beltanex.worker.utils.AppUtils.getUuApplication(context)
                )
            } else {
                timeTV?.visibility = View.GONE
                timeTV?.text = ""
            }
        }

        // Type 3/5 and type 6 statuses both use startTimeText, and every other status uses
        // pickupCode; non-empty text is drawn at 30sp in white.
        val amount: String? = if (OrderTypeJudge.isType3Or5(model.status)) {
            model.startTimeText
        } else if (OrderTypeJudge.isType6(model.status)) {
            model.startTimeText
        } else {
            model.pickupCode
        }
        if (!TextUtils.isEmpty(amount)) {
            moneyView?.text = SpanTextHelper.getSizedTextByDp(
                context,
                amount!!,
                R.dimen.content_30sp,
                R.color.color_FFFFFF,
                0
            )
        } else {
            // Set to empty so the text from a previous bind does not remain.
            moneyView?.text = ""
        }
        stopByView?.setStar(model.score)
    }
}
