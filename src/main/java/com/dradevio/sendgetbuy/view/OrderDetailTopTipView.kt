/*
 * Shows an order's top tip as a horizontal banner. The layout is inflated once at construction.
 * bindOrder then either hides the banner or fills its icon, text and background from topTips.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.send.R

class OrderDetailTopTipView : LinearLayout {
    private var iconView: ImageView? = null
    private var contentView: TextView? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_top_tip, this)
        iconView = findViewById(R.id.iv_icon)
        contentView = findViewById(R.id.tv_content)
    }

    fun bindOrder(orderModel: OrderModel) {
        val topTip = orderModel.topTips

        // A missing tip or an empty subtitle hides the whole banner, so an icon is never shown on
        // its own.
        if (topTip == null || TextUtils.isEmpty(topTip.subtitle)) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            // Level 1 picks the yellow background, and every other level falls back to blue.
            val bgResId = when (topTip.level) {
                1 -> {
                    R.drawable.shape_order_detail_top_tip_bg_yellow
                }
                2 -> {
                    R.drawable.shape_order_detail_top_tip_bg_blue
                }
                else -> {
                    R.drawable.shape_order_detail_top_tip_bg_blue
                }
            }
            setBackgroundResource(bgResId)

            // The tip's title is passed to the image loader as the icon source rather than shown
            // as text.
            ImageLoader.with(context).load(iconView, topTip.title)
            contentView!!.text = topTip.subtitle
        }
    }
}
