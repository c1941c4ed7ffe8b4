/*
 * Composes the in-service page of an accepted order from a top view, the order content view, and
 * either the service timer view or a no-timer layout. setListeners hands each listener directly to
 * the child that fires it. setViewData first chooses between the timer and the no-timer layout,
 * then passes the bean to the top view and the content view. Children are looked up once during
 * construction, and a child missing from the layout is skipped by the ?. calls.
 */
package com.dradevio.waithelp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import callback.ClickCallback
import callback.WaitOrderStateListener
import com.dradevio.wait.R
import com.dradevio.waithelp.bean.WaitOrderDetailBean

/**
 * 帮帮 已接订单-服务中详情View
 */
class WaitOrderInServicePageView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * 顶部view
     */
    private var topView: WaitOrderTopView? = null

    /**
     * 订单内容
     */
    private var contentView: WaitOrderDetailContentView? = null

    /**
     * 服务计时view
     */
    private var timerView: WaitOrderInServiceTimerView? = null

    /**
     * 没有计时的布局
     */
    private var noTimerLayout: View? = null

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // Inflating with this as root attaches the children for the lookups below.
        inflate(context, R.layout.view_in_sercice_order_page_info, this)
        topView = findViewById(R.id.h_top_view)
        contentView = findViewById(R.id.h_content_view)
        timerView = findViewById(R.id.timer_in_service)
        noTimerLayout = findViewById(R.id.ll_no_timer)
    }

    /**
     * 设置点击事件
     *
     * @param callback 顶部按钮点击事件回调
     */
    fun setListeners(
        callback: WaitOrderTopView.CallPhoneClickListener?,
        listener: WaitOrderDetailContentView.ContentClickListener?,
        timerListener: WaitOrderStateListener?,
        addimeTextClickCallBlack: ClickCallback?
    ) {
        // Each listener goes straight to its child view, so calling this again replaces the
        // content view's listener with the new one.
        topView?.setCallPhoneClickCallBack(callback)
        contentView?.clickListener = listener
        timerView?.setWaitOrderTimeListener(timerListener)
        timerView?.setAddTimeTextClickCallBack(addimeTextClickCallBlack)
    }

    /**
     * 设置详情数据
     *
     * @param detailBean 订单详情
     */
    fun setViewData(detailBean: WaitOrderDetailBean?) {
        if (detailBean == null) return

        // The timer is shown when status is 1 or level is 1. For example, status 2 with level 1
        // shows the timer, and status 2 with level 0 shows the no-timer layout.
        val isPaiDui = detailBean.status == 1 || detailBean.level == 1

        //服务计时布局
        updateTimerVisibility(isPaiDui, detailBean)
        //地址信息
        topView?.showAddressInfo(detailBean.orderId, detailBean.count)
        //订单详情
        contentView?.setViewData(detailBean)
    }

    /**
     * 更新服务计时布局的显示
     * 排队订单，服务计时需要一直展示
     */
    private fun updateTimerVisibility(visible: Boolean, detailBean: WaitOrderDetailBean?) {
        if (timerView != null) {
            // The timer and the no-timer layout are toggled in opposite directions, so when both
            // exist exactly one of them is visible.
            timerView!!.setVisibility(if (visible) VISIBLE else GONE)
            if (visible) {
                // The timer only receives new data while it is visible; a hidden timer keeps
                // whatever it showed before.
                timerView!!.setViewData(detailBean)
            }
        }
        if (noTimerLayout != null) {
            noTimerLayout!!.setVisibility(if (visible) GONE else VISIBLE)
        }
    }
}
