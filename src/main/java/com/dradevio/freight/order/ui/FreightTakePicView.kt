/*
 * Inflates its layout directly into this LinearLayout and does nothing more; the binding is kept
 * in a field that no method of this class reads.
 */
package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.freight.order.ui.databinding.FreightTakePicViewBinding

class FreightTakePicView constructor(context: Context?,
                                     attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var binding: FreightTakePicViewBinding? = null

    init {
        binding = FreightTakePicViewBinding.inflate(LayoutInflater.from(context), this)
    }
}
