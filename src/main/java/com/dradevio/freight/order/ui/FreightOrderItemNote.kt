/*
 * Displays a single note line for items of type 2, using only the item's title, with its layout
 * inflated straight into this LinearLayout.
 */
package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.freight.order.ui.databinding.FreightOrderItemNoteBinding

class FreightOrderItemNote constructor(context: Context?,
                                       attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var binding: FreightOrderItemNoteBinding? = null

    init {
        binding = FreightOrderItemNoteBinding.inflate(LayoutInflater.from(context), this)
        if (isInEditMode) {
            setData(FreightOrderItemInfoBean("备注：小面", ""))
        }
    }

    /**
     * Content and type are ignored, so the whole note text must travel in title, as the preview
     * sample does.
     */
    fun setData(data: FreightOrderItemInfoBean) {
        binding?.item?.text = data.title
    }
}
