/*
 * Shows one label/value row with an optional copy button. setData stores the value text and
 * toggles the button's visibility. The view registers itself as the button's click listener, and a
 * click hands the stored text to ClipboardHelper, so copying uses whatever setData last stored.
 */
package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alvirel.common.ClipboardHelper
import com.dradevio.freight.order.ui.databinding.FreightOrderItemInfoBinding

class FreightOrderItemInfo constructor(context: Context?,
                                       attrs: AttributeSet? = null) : LinearLayout(context, attrs), View.OnClickListener {
    private var binding: FreightOrderItemInfoBinding? = null
    /**
     * Content from the latest setData call, null before the first one; this is what a copy click
     * sends.
     */
    private var copyText: String? = null

    init {
        binding = FreightOrderItemInfoBinding.inflate(LayoutInflater.from(context), this)
        binding?.copy?.setOnClickListener(this)
        if(isInEditMode){
            setData(FreightOrderItemInfoBean("收入明细","12元"))
        }
    }

    private fun copyToClipboard(content: String?) {
        ClipboardHelper.copy(context, "剪切板", content, "已为您复制到剪切板")
    }

    override fun onClick(v: View?) {
        if (v === binding?.copy) {
            copyToClipboard(copyText)
        }
    }

    fun setData(data: FreightOrderItemInfoBean) {
        copyText = data.content
        binding?.item?.text = data.title
        binding?.content?.text = data.content
        // Only type 1 reveals the copy button; the default type 0 and every other value hide it
        // with GONE, so it takes no space.
        if (data.type == 1) {
            binding?.copy?.visibility = VISIBLE
        } else {
            binding?.copy?.visibility = GONE
        }
    }
}
