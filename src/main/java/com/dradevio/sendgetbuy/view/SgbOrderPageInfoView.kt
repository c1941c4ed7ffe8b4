/*
 * Stacks the order detail sections and binds one OrderModel to all of them in bindOrder, hiding
 * the head and step sections under the conditions shown. The hosting activity is captured during
 * binding. It is later used to create the navigation helper lazily when an address's navigation
 * button is pressed. onMeasure reserves a blank area at the top that is as tall as the view is
 * wide.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.process.OrderNavigationHelper
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.send.R
import com.dradevio.sendgetbuy.activity.SgbOrderDetailActivity

class SgbOrderPageInfoView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var infoView: SgbInfoView? = null
    private var headView: OrderDetailHeadView? = null
    private var addressInfoView: OrderDetailBaseInfoView? = null
    private var stepView: OrderDetailStepView? = null
    private var moneyView: BuyGoodsMoneyView? = null
    private var activity: SgbOrderDetailActivity? = null
    private var rewardView: OrderDetailRewardView? = null
    private var tipView: OrderDetailTopTipView? = null
    private var goodsView: OrderGoodsView? = null
    /**
     * Stays null until the first navigation click, then is reused.
     */
    private var navProcess: OrderNavigationHelper? = null

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_order_page_info, this)
        infoView = findViewById(R.id.sgb_info_call)
        headView = findViewById(R.id.order_head_view)
        addressInfoView = findViewById(R.id.order_address_info)
        stepView = findViewById(R.id.order_step_info)
        moneyView = findViewById(R.id.view_buy_goods_money)
        rewardView = findViewById(R.id.order_detail_reward)
        tipView = findViewById(R.id.order_tip_view)
        goodsView = findViewById(R.id.order_good_view)
        addressInfoView?.setOnNavClickListener(object : OrderDetailAddressSubView.OnNavClickListener {
            override fun onNavClick(position: Int, orderModel: OrderModel?) {
                baseOrderNavProcess.startNavigation(orderModel, position)
            }
        })
    }

    /**
     * The helper is built lazily from the activity stored by bindOrder. A navigation click before
     * bindOrder has supplied a non-null activity throws at activity!!.
     */
    private val baseOrderNavProcess: OrderNavigationHelper
        get() {
            if (navProcess == null) {
                navProcess = OrderNavigationHelper(activity!!)
            }
            return navProcess!!
        }

    fun release() {
        infoView?.release()
        // Navigation is stopped only if the helper was ever created.
        navProcess?.stopNavigation()
    }

    /**
     * 设置订单信息
     *
     * @param activity
     * @param orderModel
     */
    fun bindOrder(activity: SgbOrderDetailActivity?, orderModel: OrderModel?) {
        // A null model returns before the activity is stored, leaving every section as it was.
        if (orderModel == null) return
        this.activity = activity
        infoView?.setViewData(orderModel)
        bindStepInfo(orderModel)
        moneyView?.bindOrder(orderModel)
        // The head section is hidden when the level is in the eighty group or the feature flag is
        // on; otherwise it is shown and bound.
        if (TypeGroupChecker.isGroupEighty(orderModel.level) || FeatureAvailability.isAvailable()) {
            headView?.visibility = GONE
        } else {
            headView?.visibility = VISIBLE
            headView?.bindOrder(orderModel)
        }
        addressInfoView?.bindOrder(orderModel)
        rewardView?.bindOrder(orderModel)
        tipView?.bindOrder(orderModel)
        goodsView?.setGoods(orderModel.goodsDetails)
    }

    /**
     * 设置流程订单
     *
     * @param orderModel
     */
    fun bindStepInfo(orderModel: OrderModel?) {
        // With the flag off and a null model, the step view's visibility is left as it was.
        if (FeatureAvailability.isAvailable()) {
            stepView?.visibility = GONE
        } else {
            if (orderModel != null) {
                stepView?.bindSteps(orderModel)
                stepView?.visibility = VISIBLE
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 顶部留白与宽度相同
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var paddingLeft = paddingLeft
        var paddingRight = paddingRight
        // Example: a width of 1080 px sets 1080 px of top padding, while the left, right and
        // bottom padding keep their values. This runs on every measure pass.
        setPadding(paddingLeft, width, paddingRight, paddingBottom)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
