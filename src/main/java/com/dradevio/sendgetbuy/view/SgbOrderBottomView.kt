/*
 * Bottom bar of the order page: a left panel refreshed from the order, and a right action button
 * whose colour, text and click step come from OrderRightButtonBuilder. The step is stored as a
 * view tag on the button and read back on click, so the listener set through setBottomClick
 * receives the OrderStep built for the current order.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.ui.OrderOperateView
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.send.R
import com.dradevio.sendgetbuy.constant.OrderStep

class SgbOrderBottomView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    interface BottomClickListener {
        fun onButtonClick(step: OrderStep?)
    }

    private var leftView: OrderBottomLeftView? = null

    /**
     * 右侧按钮
     */
    private var operateView: OrderOperateView? = null
    private var bottomClickListener: BottomClickListener? = null

    /**
     * 右侧按钮数据构建
     */
    private val buttonFactory: OrderRightButtonBuilder

    private fun initViews() {
        val view = inflate(getContext(), R.layout.item_send_get_buy_bottom, this)
        leftView = view.findViewById<OrderBottomLeftView>(R.id.hbl_view)
        operateView = view.findViewById(R.id.tv_right)
        operateView = view.findViewById(R.id.ll_right_button)
        // A click is forwarded only when a listener is set and the tag is an OrderStep; any other
        // tag is ignored.
        operateView?.setClickListener { view ->
            if (bottomClickListener == null || view == null) return@setClickListener
            val tag = view.getTag(R.id.click_tag)
            if (tag is OrderStep) {
                bottomClickListener!!.onButtonClick(tag)
            }
        }
    }

    /**
     * 更新底部按钮
     *
     * @param buttonInfo
     */
    private fun setRightButtonData(buttonInfo: OrderRightButtonBuilder.RightButtonInfo) {
        operateView?.setStatus(
            buttonInfo.color
        )
        operateView?.setText(buttonInfo.rightButtonText)
        // The click handler reads back the tag written here, so the listener receives this
        // button's clickType.
        operateView?.setTag(R.id.click_tag, buttonInfo.clickType)
    }

    fun updateRedPoint(type: Int) {
        leftView?.setRedPointShowState(type)
    }

    /**
     * 设置底部信息
     *
     * @param orderModel
     * @param orderInfo
     */
    fun setViewData(orderModel: OrderModel?, isEmergencyOrder: Boolean, orderInfo: OrderInfoBean? = null) {
        // A null model leaves both panels unchanged.
        if (orderModel == null) return
        leftView?.refresh(orderModel, orderInfo)
        //设置右侧按钮显示
        val buttonInfo: OrderRightButtonBuilder.RightButtonInfo =
            buttonFactory.buildRightButton(orderModel, isEmergencyOrder)
        setRightButtonData(buttonInfo)
    }

    /**
     * @param bottomClickListener 设置点击事件
     */
    fun setBottomClick(bottomClickListener: BottomClickListener?) {
        this.bottomClickListener = bottomClickListener
        // The same listener is also handed to the left panel for its own child views.
        leftView?.setBottomLeftChildClick(bottomClickListener)
    }

    /**
     * buttonFactory is assigned after initViews, so nothing that runs during inflation may use it.
     */
    init {
        initViews()
        buttonFactory = OrderRightButtonBuilder()
    }
}
