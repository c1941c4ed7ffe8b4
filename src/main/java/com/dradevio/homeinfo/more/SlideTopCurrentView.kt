/*
 * A vertical section with an optional title above a grid of items. setInfo hides the whole section
 * when there is no bean or no content. Item clicks pass straight through to the inner topItem
 * grid.
 */
package com.dradevio.homeinfo.more

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.homeinfo.databinding.SlideTopCurrentViewBinding
import com.alnodor.ui.ext.DynamicPowerView

open class SlideTopCurrentView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var binding: SlideTopCurrentViewBinding? = null

    init {
        orientation = VERTICAL
        binding = SlideTopCurrentViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Example: a bean with title "A" and an empty content list hides the whole section, title
     * included. An empty title with non-empty content shows only the grid.
     */
    fun setInfo(bean: SlideTopCurrentBean?) {
        if (bean == null) {
            visibility = GONE
            return
        }
        if (TextUtils.isEmpty(bean.title)) {
            binding?.title?.visibility = GONE
        } else {
            binding?.title?.visibility = VISIBLE
            binding?.title?.text = bean.title
        }
        if (!bean.content.isNullOrEmpty()) {
            visibility = VISIBLE
            binding?.topItem?.setData(bean.content)
        } else {
            visibility = GONE
        }
    }

    fun setOnItemClickListener(listener: DynamicPowerView.OnItemClickListener<SlideTopItemBean>?) {
        binding?.topItem?.setOnItemClick(listener)
    }
}
