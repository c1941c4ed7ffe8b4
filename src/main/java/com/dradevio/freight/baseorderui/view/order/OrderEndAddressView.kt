/*
 * A horizontal row that inflates view_order_end_address into itself and shows a route end point
 * with either a distance or an end icon. The constructor inflates and binds the child views once.
 * setAddressInfo then chooses which of the two is visible and recolors the address to match.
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
 * 订单终点地址
 */
class OrderEndAddressView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var mTvAddress: TextView
    private lateinit var mTvDistance: TextView
    private lateinit var mIvEndIcon: ImageView

    init {
        orientation = HORIZONTAL
        // Inflation must come before bindViews, because the lateinit fields are looked up among
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_order_end_address, this)
        bindViews(this)
    }

    private fun bindViews(view: View) {
        mTvDistance = view.findViewById(R.id.tv_distance)
        mTvAddress = view.findViewById(R.id.tv_address)
        mIvEndIcon = view.findViewById(R.id.iv_end_icon)
    }

    /**
     * 设置终点信息
     * @param addressType 为0时显示距离，否则显示终点图标
     * @param distanceText 距离文本
     * @param addressText 地址文本
     */
    fun setAddressInfo(addressType: Int, distanceText: CharSequence, addressText: CharSequence) {
        if (addressType == 0) {
            mIvEndIcon.visibility = View.GONE
            mTvDistance.visibility = View.VISIBLE
            mTvDistance.text = distanceText
            mTvAddress.setTextColor(ColorUtil.getColor(context, R.color.text_Color_000000))
        } else {
            // Any non-zero type takes this path; the distance text is left as it was and only
            // hidden.
            mIvEndIcon.visibility = View.VISIBLE
            mTvDistance.visibility = View.GONE
            mTvAddress.setTextColor(ColorUtil.getColor(context, R.color.text_Color_999999))
        }
        mTvAddress.text = addressText
    }
}
