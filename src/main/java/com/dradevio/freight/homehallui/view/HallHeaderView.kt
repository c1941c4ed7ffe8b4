/*
 * A header row that wraps a HallLocationView and a work-status TextView, both inflated from
 * view_hall_header. Address and refresh taps from the inner view are forwarded to the open hooks
 * onAddressClick and onRefreshClick, which subclasses can override. A tap on the status text goes
 * to the LocationCallback set through setCallback. setAddress, setRefreshState and stopMarquee
 * just delegate to the location view.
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
 * 大厅头部view
 */
open class HallHeaderView(context: Context, set: AttributeSet?) : LinearLayout(context, set) {

    private lateinit var mHalllocationview: HallLocationView
    private lateinit var mTvWork: TextView
    private var callback: LocationCallback? = null

    init {
        orientation = HORIZONTAL
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the returned view can find them with findViewById.
        val view = LayoutInflater.from(context).inflate(R.layout.view_hall_header, this)
        initViews(view)
    }

    private fun initViews(view: View) {
        mHalllocationview = view.findViewById(R.id.hallLocationView)
        mTvWork = view.findViewById(R.id.tv_work)
        // The anonymous callback calls this view's open methods, so a subclass override receives
        // every address and refresh tap; the base versions do nothing.
        mHalllocationview.setCallback(object : HallLocationView.LocationCallback {
            override fun onAddressClick() {
                this@HallHeaderView.onAddressClick()
            }

            override fun onRefreshClick() {
                this@HallHeaderView.onRefreshClick()
            }
        })
        // A tap on the status text is routed to onLocationClick, and the clicked view is not
        // passed on.
        mTvWork.setOnClickListener { v -> dispatchWorkClick(v) }
    }

    private fun dispatchWorkClick(v: View) {
        callback?.onLocationClick()
    }

    /**
     * 停止滚动
     */
    open fun stopMarquee() {
        mHalllocationview.stopMarquee()
    }

    /**
     * 设置地址
     *
     * @param address 地址
     * @param mode    展示模式，0 显示省略号，1 跑马灯
     */
    fun setAddress(address: String, mode: Int) {
        mHalllocationview.setAddress(address, mode)
    }

    /**
     * 设置工作状态
     */
    fun setWorking(working: Boolean) {
        // The selected state follows working, so it is true only while the working label is shown.
        if (working) {
            mTvWork.text = "上线中"
            mTvWork.setSelected(true)
        } else {
            mTvWork.text = "下线中"
            mTvWork.setSelected(false)
        }
    }

    /**
     * 设置刷新按钮状态
     */
    fun setRefreshState(refreshState: Int) {
        mHalllocationview.setRefreshState(refreshState)
    }

    /**
     * 刷新点击事件
     */
    open fun onRefreshClick() {

    }

    /**
     * 点击地址
     */
    open fun onAddressClick() {

    }

    fun setCallback(callback: LocationCallback) {
        this.callback = callback
    }

    /**
     * 回调
     */
    interface LocationCallback {
        fun onLocationClick()
    }
}
