/*
 * Shows the current address in a MarqueeTextView next to a refresh icon, and reports taps on
 * either one through the LocationCallback set with setCallback. setAddress remembers the last
 * address and mode. A repeated identical call therefore leaves the text and scrolling alone, but
 * it still re-enables the refresh icon.
 */
package com.dradevio.freight.homehallui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradevio.freight.homehallui.R
import com.alnodor.ui.view.MarqueeTextView

/**
 * 地址显示view
 */
class HallLocationView(context: Context, set: AttributeSet?) : LinearLayout(context, set) {
    private lateinit var mTvCurrentAddress: MarqueeTextView
    private lateinit var mImgRefreshIcon: ImageView
    /**
     * Holds the last applied address and mode, which start as null and 0; setAddress compares new
     * values against them.
     */
    private var address: String? = null
    private var mode = 0
    private var callback: LocationCallback? = null

    init {
        orientation = HORIZONTAL
        val view = LayoutInflater.from(context).inflate(R.layout.view_hall_location, this)
        initViews(view)
    }

    private fun initViews(view: View) {
        mTvCurrentAddress = view.findViewById(R.id.tv_current_address)
        mImgRefreshIcon = view.findViewById(R.id.img_refresh_icon)
        mTvCurrentAddress.setOnClickListener { v -> dispatchAddressClick(v) }
        mImgRefreshIcon.setOnClickListener { v -> dispatchRefreshClick(v) }
    }

    private fun dispatchAddressClick(v: View) {
        callback?.onAddressClick()
    }

    private fun dispatchRefreshClick(v: View) {
        callback?.onRefreshClick()
    }

    /**
     * 停止滚动
     */
    fun stopMarquee() {
        mTvCurrentAddress.stopMarquee()
    }

    /**
     * 设置刷新按钮状态
     */
    fun setRefreshState(refreshState: Int) {
        // Only state 2 disables the icon; every other value, such as 0 or 1, enables it.
        mImgRefreshIcon.isEnabled = (2 != refreshState)
    }

    /**
     * 设置地址
     *
     * @param address 地址
     * @param mode    展示模式，0 显示省略号，1 跑马灯
     */
    fun setAddress(address: String, mode: Int) {
        // This runs before the duplicate check, so an unchanged address still re-enables refresh.
        // For example, setRefreshState(2) followed by the same setAddress call leaves the icon
        // enabled.
        setRefreshState(1)
        // The stored address is null until the first call, so the first address always passes this
        // check.
        val addressSame = TextUtils.equals(address, this.address)
        val modeSame = mode == this.mode
        if (addressSame && modeSame) {
            return
        }
        this.address = address
        this.mode = mode
        mTvCurrentAddress.setText(address)
        // Any mode other than 1 shows the ellipsis, not just mode 0.
        if (mode == 1) {
            mTvCurrentAddress.startMarquee()
        } else {
            mTvCurrentAddress.showEllipsis()
        }
    }

    fun setCallback(callback: LocationCallback) {
        this.callback = callback
    }

    /**
     * 地址展示view回调
     */
    interface LocationCallback {
        /**
         * 地址点击
         */
        fun onAddressClick()

        /**
         * 刷新点击
         */
        fun onRefreshClick()
    }
}
