/*
 * Bottom action bar for an order that holds two inflated children, a plain button view and a slide
 * view. It shows only one of them at a time and sends clicks from either child to a single
 * listener.
 */
package com.dradevio.baseorder.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.baseorder.ui.databinding.OrderOperateViewBinding

/**
 * @Description: 订单底部操作视图
 */
class OrderOperateView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    private var binding: OrderOperateViewBinding? = null

    private var clickListener: OnClickListener? = null

    init {
        binding = OrderOperateViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Status 0 shows the plain view; any other value shows the slide view.
     */
    fun setStatus(status: Int) {
        binding?.let {
            if (status == 0) {
                it.normalView.visibility = View.VISIBLE
                it.slideView.visibility = View.GONE
            } else {
                it.normalView.visibility = View.GONE
                it.slideView.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(this)
    }

    /**
     * Registers this view on both children, so a tap on normalView or a slide on slideView reaches
     * onClick. onClick then reports this OrderOperateView, not the child, as the source.
     */
    fun setClickListener(l: OnClickListener?) {
       clickListener = l

        binding?.let {
            it.normalView.setOnClickListener(this)
            it.slideView.setSlideListener(this)
        }
    }

    fun setText(text: String) {
        binding?.let {
            it.slideView.setTipText(text)
            it.normalView.setText(text)
        }
    }

}
