/*
 * Stacks an order's top title bar over its detail content in a vertical layout, inflating both
 * children from one layout and passing callbacks and order data down to them. Callers set
 * listeners and bind data after construction, and both calls skip any child that the layout did
 * not provide.
 */
package com.dradevio.waithelp.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dradevio.wait.R
import com.dradevio.waithelp.bean.WaitOrderDetailBean

/**
 * 订单页：顶部信息与订单详情内容
 */
class WaitOrderPageBeforeView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var topView: WaitOrderTopView? = null
    private var detailContentView: WaitOrderDetailContentView? = null

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_before_order_page_info, this)
        topView = findViewById(R.id.h_top_view)
        detailContentView = findViewById(R.id.h_content_view)
    }

    /** 设置点击事件 */
    fun setClickListeners(callPhoneListener: WaitOrderTopView.CallPhoneClickListener?,
                          contentListener: WaitOrderDetailContentView.ContentClickListener?) {
        topView?.setCallPhoneClickCallBack(callPhoneListener)
        detailContentView?.clickListener = contentListener
    }

    /** 绑定订单数据 */
    fun bindOrderData(bean: WaitOrderDetailBean?, isReceiver: Boolean) {
        // A null bean leaves both children showing their previous content.
        bean ?: return
        topView?.updateAddressSafely(bean.orderId, bean.count, isReceiver)
        detailContentView?.setViewData(bean)
    }

}
