/*
 * Shows a bottom action bar holding an operation view whose label and color theme are set by
 * setData. This view is registered as the operation view's slide listener, so whatever the
 * operation view reports through that listener arrives in onClick. onClick then forwards index 1
 * to the OnIndexClickListener.
 */
package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dradevio.freight.order.ui.databinding.FreightOrderBottomBinding

open class FreightOrderBottomView(context: Context?, set: AttributeSet?) : LinearLayout(context, set),
    View.OnClickListener {

    private var binding: FreightOrderBottomBinding? = null
    private var listener: OnIndexClickListener? = null

    init {
        binding =
            FreightOrderBottomBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.run {
            operaView.setSlideListener(this@FreightOrderBottomView)
        }
        if (isInEditMode) {
            setData("到达装货地", 3)
        }
    }

    //state 作为参数传递，0为默认，1为橙色，2为绿色
    fun setData(sure: String, state: Int = 0) {
        binding?.run {
            operaView.text = sure
            // State 0 is blue, 1 orange and 2 green. Any other value changes neither the
            // background nor the slider drawable, so the previous look stays and only the text
            // updates.
            if (state == 0) {
                operaView.setBackgroundResource(R.drawable.rect_3377fe_sold_4dp)
                operaView.setSlideDrawable(resources.getDrawable(R.drawable.freight_blue_sliderg))
            } else if (state == 1) {
                operaView.setSlideDrawable(resources.getDrawable(R.drawable.icon_orange_slider))
                operaView.setBackgroundResource(R.drawable.rect_ff6900_4dp)
            } else if (state == 2) {
                operaView.setSlideDrawable(resources.getDrawable(R.drawable.freight_green_sliderg))
                operaView.setBackgroundResource(R.drawable.rect_14a651_4dp)
            }
        }
    }

    override fun onClick(v: View?) {
        // The source is compared by identity with the bound operation view, so events from any
        // other view are ignored.
        if (v == binding?.operaView) {
            /**按钮点击事件 下标位置为1*/
            listener?.onClick(1)
        }
    }

    fun setOnOperatorClickListener(listener: OnIndexClickListener?) {
        this.listener = listener
    }
}
