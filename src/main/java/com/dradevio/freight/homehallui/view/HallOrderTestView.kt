/*
 * A single-row view inflated from view_hall_order_test. Each tap on tv_test is forwarded to the
 * TestCallback set through setCallback; taps before that are ignored because callback is still
 * null.
 */
package com.dradevio.freight.homehallui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.freight.homehallui.R

/**
 * 待测试单view
 */
class HallOrderTestView(context: Context, set: AttributeSet?) : LinearLayout(context, set) {

    private lateinit var mTvTest: TextView
    private var callback: TestCallback? = null

    init {
        orientation = HORIZONTAL
        val view = LayoutInflater.from(context).inflate(R.layout.view_hall_order_test, this)
        initViews(view)
    }

    private fun initViews(view: View) {
        mTvTest = view.findViewById(R.id.tv_test)
        mTvTest.setOnClickListener { v -> dispatchClick(v) }
    }

    /**
     * The clicked view is dropped, and onClick receives no arguments.
     */
    private fun dispatchClick(v: View) {
        callback?.onClick()
    }

    fun setCallback(callback: TestCallback) {
        this.callback = callback
    }

    /**
     * 回调
     */
    interface TestCallback {
        fun onClick()
    }
}
