package com.dradevio.baseorder.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dradevio.baseorder.R

/**
 * 订单取消布局
 */
class OrderCancelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var bottomClickListener: OnClickListener? = null

    private var titleText: TextView? = null
    private var bottomButton: TextView? = null

    @SuppressLint("MissingInflatedId")
    private fun init() {
        inflate(context, R.layout.view_order_cancel, this)
        titleText = findViewById<TextView?>(R.id.tv_cancel_text)
        bottomButton = findViewById<TextView?>(R.id.tv_bottom_btn)
        bottomButton?.setOnClickListener {
            this.onClick(it)
        }
    }

    /**
     * 点击底部按钮
     */
    private fun onClick(view: View?) {
        bottomClickListener?.onClick(view)
    }

    init {
        init()
    }

    fun setBottomClickListener(listener: OnClickListener?) {
        bottomClickListener = listener
    }

    /**
     * 设置状态
     */
    fun setViewData(msg: String?) {
        if (msg.isNullOrEmpty()) {
            titleText?.text = "订单已取消"
        } else {
            titleText?.text = msg
        }
    }

}
