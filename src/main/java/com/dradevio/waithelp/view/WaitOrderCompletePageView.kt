/*
 * Completed help-order page that inflates a layout holding a top view and a completion view, then
 * forwards the order data and the phone-click callback to them.
 */
package com.dradevio.waithelp.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.wait.R

/**
 * 帮帮订单-订单完成-页面
 */
class WaitOrderCompletePageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var topView: WaitOrderTopView? = null
    private var completeView: WaitOrderCompleteView? = null

    init {
        orientation = VERTICAL
        initChildViews()
    }

    private fun initChildViews() {
        inflate(context, R.layout.view_complete_order_page_info, this)
        topView = findViewById(R.id.h_top_view)
        completeView = findViewById(R.id.order_complete_view)
    }

    /**
     * 设置顶部View点击回调
     */
    fun setPageClickCallBack(callback: WaitOrderTopView.CallPhoneClickListener?) {
        // Forwards the callback to the top view; it does nothing if the layout has no h_top_view.
        topView?.setCallPhoneClickCallBack(callback)
    }

    fun setViewData(mOrderInfo: OrderInfoBean?) {
        // A null order leaves both child views as they were.
        if (mOrderInfo == null) {
            return
        }
        // Passes goodsName with the fixed value 10 to the top view.
        topView?.showAddressInfo(mOrderInfo.goodsName, 10)
        completeView?.setViewData(mOrderInfo)
    }

}
