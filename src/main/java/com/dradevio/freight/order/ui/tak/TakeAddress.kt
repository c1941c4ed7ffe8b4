/*
 * Shows one address row as a compound LinearLayout. The constructor inflates its binding into the
 * view itself, and setData then fills the icon and three text views from a TakeAddressBean. In a
 * layout editor, the constructor feeds in sample data so the preview has content.
 */
package com.dradevio.freight.order.ui.tak

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.freight.order.ui.R
import com.dradevio.freight.order.ui.databinding.FreightTakePhotoAddressBinding

open class TakeAddress : LinearLayout {

    private var binding:FreightTakePhotoAddressBinding ?= null

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        binding = FreightTakePhotoAddressBinding.inflate(LayoutInflater.from(context), this, true)
        // Sample data for the layout preview
        if (isInEditMode) {
            setData(
                TakeAddressBean(
                    0,"起点：示例大厦",
                    "示例路100号","王 尾号4444")
            )
        }
    }

    fun setData(bean: TakeAddressBean) {
        // Type 0 picks the take icon; any other value, for example 1, picks the down icon.
        if (bean.type == 0) {
            binding?.icon?.setBackgroundResource(R.drawable.freight_order_nav_take_icon)
        } else {
            binding?.icon?.setBackgroundResource(R.drawable.freight_order_nav_down_icon)
        }
        binding?.title?.text = bean.title
        binding?.content?.text = bean.content
        binding?.subContent?.text = bean.subContent
    }

}
