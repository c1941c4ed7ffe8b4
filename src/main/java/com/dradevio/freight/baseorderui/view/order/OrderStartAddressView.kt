/*
 * Displays the start-address row of an order. Construction inflates view_order_start_address into
 * this horizontal LinearLayout and binds its views. setAddressInfo then switches between a
 * distance-plus-address display and an icon-plus-address display by orderStage.
 */
package com.dradevio.freight.baseorderui.view.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.freight.baseorderui.R
import com.dradevio.support.lib.ColorUtil

/**
 * 起始地址
 */
class OrderStartAddressView constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    // 距离
    private lateinit var mTvDistance: TextView

    private lateinit var distanceArrow: ImageView

    // 起始地址
    private lateinit var mTvAddress: TextView

    /**
     * Like the other lateinit views, it is set only by bindViews during init.
     */
    private lateinit var mIvStartIcon: ImageView

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_order_start_address, this)
        bindViews(this)
    }

    private fun bindViews(view: View) {
        this.mTvDistance = view.findViewById(R.id.tv_distance)
        this.distanceArrow = view.findViewById(R.id.iv_distance_arrow)
        this.mTvAddress = view.findViewById(R.id.tv_address)
        this.mIvStartIcon = view.findViewById(R.id.iv_start_icon)
    }

    /**
     * 设置地址
     */
    fun setAddressInfo(orderStage: Int, distance: CharSequence, address: CharSequence) {
        // 为 0 时显示距离，隐藏起点图标
        if (orderStage == 0) {
            mIvStartIcon.visibility = View.GONE
            mTvDistance.visibility = View.VISIBLE
            mTvDistance.text = distance
            mTvAddress.setTextColor(
                ColorUtil.getColor(
                    context, R.color.text_Color_000000
                )
            )
        } else {
            // Any orderStage other than 0, negative values included, lands here: the icon shows,
            // the distance hides but keeps its last text, and the address turns grey.
            mIvStartIcon.visibility = View.VISIBLE
            mTvDistance.visibility = View.GONE
            mTvAddress.setTextColor(
                ColorUtil.getColor(
                    context, R.color.text_Color_999999
                )
            )
        }
        // The address text is set in both branches, after its colour has been chosen.
        mTvAddress.text = address
    }
}
