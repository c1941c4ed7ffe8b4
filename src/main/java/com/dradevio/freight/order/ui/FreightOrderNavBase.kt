/*
 * Shows a navigation header with a title, an icon and a distance line, and forwards taps on its
 * navi view to the callback given to setOnNavListener. setData fills only the title and icon;
 * setDistance is called separately and formats its text through SpanTextHelper before writing it
 * to the time view.
 */
package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.freight.order.ui.databinding.FreightOrderNavBinding
import com.dradevio.util.SpanTextHelper

open class FreightOrderNavBase constructor(context: Context?,
                                           attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {
    private var binding: FreightOrderNavBinding? = null
    private var navListener: ResultCallback? = null

    init {
        binding = FreightOrderNavBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.navi?.setOnClickListener(this)
        if (isInEditMode) {
            setData(FreightOrderNavBean("起点", "据您{1.5}Km", R.drawable.freight_order_nav_take_icon))
        }
    }

    fun setDistance(content: String) {
        val distance = SpanTextHelper.getSizedTextByDp(context, content, R.dimen.content_15sp, R.color.text_Color_000000, 1)
        binding?.time?.text = distance
    }

    override fun onClick(v: View) {
        // Without a listener the tap is ignored; only the listener from the most recent
        // setOnNavListener call receives it.
        if (v === binding?.navi && navListener != null) {
            navListener?.onAction()
        }
    }

    fun setData(bean: FreightOrderNavBean) {
        binding?.title?.text = bean.title
        // bean.icon must be a drawable resource id, and it is applied as the view's background.
        binding?.icon?.setBackgroundResource(bean.icon)
    }

    fun setOnNavListener(listener: ResultCallback) {
        navListener = listener
    }
}
