/*
 * Shows a vertical error block, inflated from a layout into this view, with an icon, a message and
 * a retry control. Clicking retry calls the registered listener if one is set, and nothing happens
 * otherwise. setErrorMsg shows a built-in network hint when the message is null or empty.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.ui.R

class OrderErrorTipView : LinearLayout {

    private var iconView: ImageView? = null
    private var tvReetry: TextView? = null
    private var tvMessage: TextView? = null
    private var retryInterface: OnRetryListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        // initViews must run before setListener. tvReetry stays null until inflation, and the safe
        // call in setListener would then attach no click handler.
        initViews(context)
        setListener()
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_order_err_layout, this)
        iconView = findViewById(R.id.iv_tips)
        tvReetry = findViewById(R.id.tv_retry)
        tvMessage = findViewById(R.id.tv_error_message)
    }

    private fun setListener() {
        tvReetry?.setOnClickListener {
            if (retryInterface != null) {
                retryInterface!!.onRetry()
            }
        }
    }

    fun setErrorMsg(error: String?) {
        // A null or empty error shows the default hint text, and any other value is shown as
        // given.
        tvMessage?.text = if (TextUtils.isEmpty(error)) "请检测您的网络设置或稍后重试" else error
    }

    fun setRetryListener(listener: OnRetryListener?) {
        retryInterface = listener
    }

    fun interface OnRetryListener {
        fun onRetry()
    }
}
