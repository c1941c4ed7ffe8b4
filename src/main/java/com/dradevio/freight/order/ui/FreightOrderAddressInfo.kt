/*
 * Shows an order's address block: an order type tag, a subtype, and start and end rows with their
 * address and phone text. setData copies each bean field to its view and picks orange styling when
 * orderTypeColor is 0, and blue styling for any other value. The layout is attached during
 * construction, and the editor preview fills it with sample data.
 */
package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dradevio.freight.order.ui.databinding.FreightOrderAddressInfoBinding
import com.dradevio.support.lib.ColorUtil

/**
 * 订单的地址项
 */
open class FreightOrderAddressInfo : LinearLayout {

    private var binding: FreightOrderAddressInfoBinding? = null

    /**
     * This is the only constructor, so the view is built from XML or with an explicit context and
     * attribute set.
     */
    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        binding = FreightOrderAddressInfoBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )
        if (isInEditMode) {
            setData(
                FreightOrderAddressInfoBean(
                    "实时单",
                    0, "", "起点信息", "起点小地址", "用户手机号",
                    "终点信息", "终点小地址", "用户手机号"
                )
            )
        }
    }

    fun setData(data: FreightOrderAddressInfoBean) {
        binding?.run {
            type.text = data.orderTypeName
            // Only 0 selects orange. For example, 1 and -1 both select the blue background here
            // and the blue text color below.
            if (data.orderTypeColor == 0) {
                type.setBackgroundResource(R.drawable.rect_ff6900_2dp)
            } else {
                type.setBackgroundResource(R.drawable.rect_3377fe_2dp)
            }
            subType.text = data.orderTypeSubName
            if (data.orderTypeColor == 0) {
                subType.setTextColor(ColorUtil.getColor(context, R.color.text_Color_FF6900))
            } else {
                subType.setTextColor(ColorUtil.getColor(context, R.color.text_Color_3377FE))
            }
            startTitle.text = data.startAddress
            startContent.text = data.startContent
            startUser.text = data.startPhone
            endTitle.text = data.endAddress
            endContent.text = data.endContent
            endUser.text = data.endPhone
        }
    }
}
