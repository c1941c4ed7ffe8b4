/*
 * Shows a bottom strip for third-party orders, made of a map entry and an empty-state tip. Callers
 * switch the two on and off with showState. A tap on the map view passes its stored integer tag to
 * the registered listener.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.homebase.R

/**
 * 第三方订单，底部地图引导等控件
 */
class ThirdBottomView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    fun interface OnThirdBottomViewClickListener {

        fun onClick(viewTag: Int)
    }

    private var emptyTipView: TextView? = null
    private var mapView: View? = null
    private var thirdBottomClickListener: OnThirdBottomViewClickListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_third_bottom, this)
        emptyTipView = findViewById(R.id.view_empty_tip)
        mapView = findViewById(R.id.view_order_map)
        // The tag comes from the shared companion field at inflation time. Changing viewTag later
        // does not affect views that have already been built.
        mapView?.setTag(R.id.click_tag, viewTag)
        mapView?.setOnClickListener(this)
    }

    /**
     * 隐藏空tip
     */
    fun hideEmptyTip() {
        emptyTipView?.visibility = View.GONE
    }

    fun showState(showMapView: Boolean, showEmptyTipView: Boolean, emptyTipContent: CharSequence?) {
        if (showMapView) {
            mapView?.visibility = View.VISIBLE
        } else {
            mapView?.visibility = View.GONE
        }
        if (showEmptyTipView) {
            emptyTipView?.visibility = View.VISIBLE
            emptyTipView?.text = emptyTipContent
        } else {
            emptyTipView?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // If the tag is missing or is not an Int, the exception is printed and the listener
        // receives -1.
        var tag = -1
        try {
            tag = v.getTag(R.id.click_tag) as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Without a listener, the click is ignored.
        thirdBottomClickListener?.onClick(tag)
    }

    fun setOnThirdBottomViewClickListener(thirdBottomClickListener: OnThirdBottomViewClickListener?) {
        this.thirdBottomClickListener = thirdBottomClickListener
    }

    constructor(context: Context) : this(context, null) {
    }

    companion object {
        /**
         * This one field is shared by every instance. It must be set before a view is inflated for
         * that view to receive the value.
         */
        @JvmField
        var viewTag = 0
    }
}
