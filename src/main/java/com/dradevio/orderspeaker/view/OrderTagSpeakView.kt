/*
 * Shows an order's tag names as a horizontal row of small bold text chips on a rounded background.
 * bindOrder gets one color resource and the tag list for the order, and addTagViews rebuilds the
 * children from them on every call.
 */
package com.dradevio.orderspeaker.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.utils.MapIconUtils
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.orderspeaker.R
import com.dradevio.support.lib.ColorUtil

/**
 * 订单标签
 *
 */
internal class OrderTagSpeakView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }

    /** 添加子标签*/
    private fun addTagViews(tags: List<String>, @ColorRes bgId: Int) {
        // Existing children are removed first, so each call shows only the given tags.
        removeAllViews()
        val tagTotal = tags.size
        for (index in 0 until tagTotal) {
            val tagView = TextView(context)
            tagView.textSize = 12f
            tagView.paint.isFakeBoldText = true
            tagView.text = tags[index]
            // The resource id passed as bgId is used as the text color; every chip shares the same
            // rounded background drawable.
            tagView.setTextColor(ColorUtil.getColor(context, bgId))
            tagView.setBackgroundResource(R.drawable.shape_white_round_bg)
            tagView.includeFontPadding = false
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

            // Only chips after the first get a gap, so three tags get left margins of 0, 2dp and
            // 2dp.
            if (index != 0) {
                params.leftMargin = resources.getDimensionPixelSize(R.dimen.content_2dp)
            } else {
                params.leftMargin = 0
            }

            addView(tagView, params)
        }
    }

    /**
     * 绑定数据
     * @param model
     */
    fun bindOrder(model: OrderModel?) {
        // A null model throws here because of the non-null assertion, even though the parameter
        // type allows null.
        val mapIcon = MapIconUtils.getBgColor(model!!)
        addTagViews(OrderDisplayUtils.getOrderTagNames(model), mapIcon)
    }
}
