/*
 * Shows a distance and two address lines through an inflated binding. setAddressInfo fills all
 * three, and setSecondAddress later replaces only the second line. Both do nothing while the
 * binding is null.
 */
package com.dradevio.dispatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.dispatch.databinding.DispatchAddressViewBinding

class AddressView : LinearLayout {

    var binding: DispatchAddressViewBinding? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // With attachToRoot set to true, the layout's views become children of this view before
        // any setter runs.
        binding = DispatchAddressViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        // Layout previews get sample data that is already in the braced-number form setAddressInfo
        // builds.
        if (isInEditMode) {
            setAddressInfo(
                "{0.5}\nkm",
                "示例大厦", "示例区示例路1号"
            )
        }
    }

    /**
     * @param distance 里程
     * @param address 第一个地址
     * @param secondAddress 第二个地址
     */
    fun setAddressInfo(
        distance: String,
        address: CharSequence,
        secondAddress: CharSequence
    ) {
        binding?.also {
            var distanceText = distance
            var subIndex = distance.indexOf("km")
            // A result of 0 or -1 falls back to a search for "m". For example, "500m" has no "km",
            // so subIndex becomes 3.
            if (subIndex <= 0) {
                subIndex = distance.indexOf("m")
            }
            // If no unit is found, the text passes on unchanged. Otherwise "3.2km" becomes
            // "{3.2}km", with braces around the number part.
            if (subIndex > 0) {
                val value = distance.subSequence(0, subIndex)
                val unit = distance.subSequence(subIndex, distance.length)
                distanceText = "{$value}$unit"
            }
            it.distance.text =
                OrderDisplayUtils.formatDistanceText(context, distanceText)
            it.firstAddress.text = address
            it.secondAddress.text = secondAddress
        }
    }

    /**
     * 只更改第二个地址信息
     */
    fun setSecondAddress(address: CharSequence) {
        binding?.also {
            it.secondAddress.text = address
        }
    }
}
