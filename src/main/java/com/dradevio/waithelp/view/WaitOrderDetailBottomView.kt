/*
 * Builds the bottom bar of an accepted order's detail screen: a left view with message, problem
 * and navigation entries, and one right button whose label and action follow the order's progress.
 * bindData maps detailBean.count to a label and a WaitOrderActionType, and stores that type as a
 * tag under R.id.click_tag on the right layout. A click on the right layout reads the tag back and
 * forwards it to bottomClick. Left-side clicks arrive through BottomLeftClickListener and are
 * forwarded as fixed action types. While bottomClick is null, every click is dropped.
 */
package com.dradevio.waithelp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.wait.R
import com.dradevio.waithelp.bean.WaitOrderDetailBean

/**
 * 帮帮-已接订单详情底部View
 */
class WaitOrderDetailBottomView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), WaitOrderDetailBottomLeftView.BottomLeftClickListener {
    /**
     * 左侧布局
     */
    var leftView: WaitOrderDetailBottomLeftView? = null

    /**
     * 右边布局
     */
    var rightButtonLayout: View? = null

    /**
     * 右按钮文字
     */
    var tvRightButtonText: TextView? = null

    /**
     * 底部按钮回调
     */
    var bottomClick: BottomClickListener? = null

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // Inflating with this as root attaches the layout to this view, so the returned view is
        // this and the lookups below search the inflated children.
        val contentView = inflate(context, R.layout.item_help_order_detail_bottom, this)
        leftView = contentView.findViewById(R.id.hbl_view)
        tvRightButtonText = contentView.findViewById(R.id.tv_right)
        rightButtonLayout = contentView.findViewById(R.id.ll_right_button)
        // Registering this as the left view's listener routes its clicks to onMsgClick,
        // onProblemClick and onNavigationClick below.
        leftView?.setBottomLeftChildClick(this)
        // The right layout has no fixed action; handleClick decides what a click means from the
        // tag that updateRightButton last set.
        rightButtonLayout?.setOnClickListener({ view: View? ->
            this@WaitOrderDetailBottomView.handleClick(view)
        })
    }

    /**
     * 是否需要显示小红点
     *
     * @param type 对应类型
     */
    fun updateRedPoint(type: Int) {
        if (leftView != null) {
            // Does nothing if the layout had no hbl_view, because leftView then stays null.
            leftView!!.setRedPointShowState(type)
        }
    }

    /**
     * 右侧按钮点击事件
     *
     * @param view view
     */
    private fun handleClick(view: View?) {
        if (bottomClick != null && view != null) {
            // Only updateRightButton sets this tag, so a click before bindData or setStateComplete
            // finds no tag, fails the type check and is ignored.
            val tag = view.getTag(R.id.click_tag)
            if (tag is WaitOrderActionType) {
                bottomClick!!.onBottomClick(tag)
            }
        }
    }

    /**
     * 设置订单数据
     *
     * @param detailBean 订单数据
     */
    fun bindData(detailBean: WaitOrderDetailBean?, hasServiceButton: Boolean) {
        // A null bean leaves the left view, the label and the tag exactly as they were.
        if (detailBean == null) return
        leftView?.setViewData(detailBean)
        // Counts other than 3, 4, 5, 6 and 10 keep whatever label and tag the button already had;
        // for example, a count of 7 after a count of 6 still shows 完成服务.
        when (detailBean.count) {
            3 ->                 //已接单
                if (!hasServiceButton) {
                    updateRightButton("联系客户", WaitOrderActionType.CONTACT_SERVICE_USER_CLICK)
                } else {
                    updateRightButton("现在出发", WaitOrderActionType.ALREADY_DEPARTED)
                }

            4 ->                 //已出发
                updateRightButton("我已到达", WaitOrderActionType.ALREADY_ARRIVED)

            5 ->                 //已到达：显示开始服务（服务前）
                updateRightButton("开始服务", WaitOrderActionType.START_SERVICE)

            6 ->                 //服务中 显示完成服务
                updateRightButton("完成服务", WaitOrderActionType.COMPLETE_ORDER)

            // Called with no argument, so the left view's setStateComplete receives null info on
            // this path.
            10 ->                 //已完成
                setStateComplete()
        }
    }

    /**
     * 订单已完成
     *
     * @param info 订单数据
     */
    fun setStateComplete(info: OrderInfoBean? = null) {
        //显示继续接单按钮
        updateRightButton("继续接单", WaitOrderActionType.CONTINUE_TAKE_ORDERS)
        leftView?.setStateComplete(info)
    }

    private fun updateRightButton(title: String, tag: WaitOrderActionType) {
        // Label and tag are always changed together, so the text shown matches the action sent on
        // the next click.
        tvRightButtonText!!.text = title
        rightButtonLayout!!.setTag(R.id.click_tag, tag)
    }

    ///////////
    //左侧点击事件
    ///////////
    override fun onMsgClick() {
        // Left-side clicks skip the tag lookup and send a fixed type; with no listener set they
        // are dropped.
        if (bottomClick != null) {
            bottomClick!!.onBottomClick(WaitOrderActionType.MSG_CLICK)
        }
    }

    override fun onProblemClick() {
        if (bottomClick != null) {
            bottomClick!!.onBottomClick(WaitOrderActionType.PROBLEM_CLICK)
        }
    }

    override fun onNavigationClick() {
        if (bottomClick != null) {
            bottomClick!!.onBottomClick(WaitOrderActionType.NAVIGATION_CLICK)
        }
    }

    /**
     * 底部点击事件
     */
    interface BottomClickListener {
        /**
         * The type is declared nullable, but every call in this class passes a non-null value.
         */
        fun onBottomClick(clickType: WaitOrderActionType?)
    }
}
