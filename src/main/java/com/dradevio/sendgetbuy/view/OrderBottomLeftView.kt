/*
 * Bottom bar for an order screen with problem, chat, navigation and comment entries. refresh
 * builds an OrderBottomLeftInfo from the OrderModel through OrderBottomLeftInfoBuilder. It sets
 * the problem entry's visibility from the order level and a feature flag, and updateTips then
 * applies the show, chat and wait flags and the red-dot count. Taps on chat, navigation and
 * problem go to the BottomClickListener set with setBottomLeftChildClick, as OrderStep codes. The
 * comment entry instead opens the OrderInfoBean button's url itself.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.view.BaseTipsView
import com.dradevio.baseorder.view.ChatTipsView
import com.dradevio.baseorder.view.OrderBottomLineView
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.send.R
import com.dradevio.sendgetbuy.constant.OrderStep

class OrderBottomLeftView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : OrderBottomLineView(context, attrs), View.OnClickListener {

    private var problemView: BaseTipsView? = null
    private var msgView: ChatTipsView? = null
    private var navigationView: BaseTipsView? = null
    private var commentView: BaseTipsView? = null

    /**
     * Null until setBottomLeftChildClick is called; taps before then only affect the red dot.
     */
    private var childClickListener: SgbOrderBottomView.BottomClickListener? = null

    init {
        initLine()
        setBackgroundResource(R.color.bg_Color_FF_25)
    }

    /**
     * Declared after the init block, so it is initialized after initLine has run; context!! throws
     * if the view is built with a null Context.
     */
    private val stateHelper = OrderBottomLeftInfoBuilder(context!!)

    private fun initLine() {
        inflate(getContext(), R.layout.view_order_bottom_left_view, this)
        problemView = findViewById(R.id.ll_problem)
        problemView!!.setOnClickListener(this)
        msgView = findViewById(R.id.ll_msg)
        msgView!!.setOnClickListener(this)
        navigationView = findViewById<BaseTipsView>(R.id.ll_navigation)
        navigationView!!.setOnClickListener(this)
        // The comment entry gets no listener here, because updateTips binds one on each refresh
        // from the order data.
        commentView = findViewById(R.id.ll_comment)
    }

    private fun updateTips(leftInfo: OrderBottomLeftInfo, orderInfo: OrderInfoBean?) {

        // When show is false, only the bar's own visibility changes; the child entries keep their
        // previous state.
        if (leftInfo.show) {
            visibility = View.VISIBLE
            msgView?.visibility = if (leftInfo.showChat) View.VISIBLE else View.GONE
            val count = leftInfo.showCatCount
            setRedPointShowState(count)
            navigationView?.visibility = if (leftInfo.showWait) View.VISIBLE else View.GONE
        } else {
            visibility = View.GONE
        }
        // 评价
        if (orderInfo?.button != null) {
            commentView?.visibility = View.VISIBLE
            commentView?.update(
                ResourcesCompat.getDrawable(resources, R.drawable.icon_order_comment, null),
                orderInfo.button!!.btnTxt
            )
            // The listener is rebound on every refresh and reads url when tapped, so it always
            // uses the latest OrderInfoBean passed in.
            commentView!!.setOnClickListener {
                val link = orderInfo.button!!.url
                AppUtils.openInternalLink(context, link)
            }
        } else {
            commentView?.visibility = View.GONE
        }
    }

    /**
     * 刷新布局
     */
    fun refresh(orderInfo: OrderModel?, taskListInfo: OrderInfoBean? = null) {
        val leftInfo = stateHelper.buildInfo(orderInfo)
        orderInfo?.apply {
            // With a null orderInfo this block is skipped, and problemView keeps whatever
            // visibility it had before.
            if (TypeGroupChecker.isGroupEighty(orderInfo.level) || FeatureAvailability.isAvailable()) {
                problemView?.visibility = View.GONE
            } else {
                problemView?.visibility = View.VISIBLE
            }
        }
        updateTips(leftInfo, taskListInfo)
    }

    override fun onClick(v: View) {
        // when compares the tapped view with the stored fields; commentView is never given this
        // listener, so it has no branch.
        when (v) {
            msgView -> {
                // The red dot is cleared locally before the listener is notified; a later refresh
                // can show it again from showCatCount.
                setRedPointShowState(0)
                childClickListener?.onButtonClick(OrderStep.MSG_CLICK)
            }
            navigationView -> {
                childClickListener?.onButtonClick(OrderStep.WAIT_TIMER)
            }
            problemView -> {
                childClickListener?.onButtonClick(OrderStep.ORDER_PROBLEM)
            }
        }
    }

    fun setBottomLeftChildClick(listener: SgbOrderBottomView.BottomClickListener?) {
        childClickListener = listener
    }

    /**
     * 设置红点数值
     * 通过count的值判断,小于等于0不显示
     */
    fun setRedPointShowState(count: Int) {
        msgView?.setRedDotVisible(count > 0)
    }
}
