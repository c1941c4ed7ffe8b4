/*
 * Renders a titled block of order detail rows. setData writes the title and subtitle into the
 * inflated layout, then rebuilds the content container with one child view per item, in list
 * order. Items of type 2 become FreightOrderItemNote views and all others become
 * FreightOrderItemInfo rows, each filled from its item and laid out full width.
 */
package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.freight.order.ui.databinding.FreightOrderInfoBinding

open class FreightOrderInfo constructor(context: Context?,
                                        attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var binding: FreightOrderInfoBinding? = null

    init {
        // The two-argument inflate adds the layout's views directly under this LinearLayout, so
        // the binding fields are children of this view.
        binding = FreightOrderInfoBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        if (isInEditMode) {//仅用于预览
            val list: MutableList<FreightOrderItemInfoBean> = ArrayList()
            list.add(FreightOrderItemInfoBean("订单收入", "12元"))
            list.add(FreightOrderItemInfoBean("系统奖励", "12元"))
            val data = FreightInfoBean("收入明细", list)
            setData(data)
        }
    }

    fun setData(bean: FreightInfoBean) {
        binding?.title?.text = bean.title
        binding?.subTitle?.text = bean.subTitle
        val content = binding?.content
        // Clearing first makes setData repeatable: a second call replaces the rows instead of
        // appending to the earlier ones, and an empty list leaves the container empty.
        content?.removeAllViews()
        // One params instance is passed for every added row; each row fills the container width
        // and wraps its height.
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        for (i in 0 until bean.content.size) {
            val itemBean = bean.content[i]
            // Type 2 shows only the title as a note; type 1 or any other value goes to
            // FreightOrderItemInfo, which shows its copy button only for type 1.
            if (itemBean.type == 2) {
                val itemInfo = FreightOrderItemNote(context)
                itemInfo.setData(itemBean)
                content?.addView(itemInfo, lp)
            } else {
                val itemInfo = FreightOrderItemInfo(context)
                itemInfo.setData(itemBean)
                content?.addView(itemInfo, lp)
            }
        }
    }

}
