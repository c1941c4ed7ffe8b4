package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dradevio.freight.order.ui.databinding.FreightNormalButtonBinding

/**
 * Inflates its button layout into itself through view binding and adds no behavior or methods of
 * its own.
 */
class FreightNormalButton(context: Context?, set: AttributeSet?) : LinearLayout(context, set) {

    private var binding: FreightNormalButtonBinding? = null

    init {
        binding =
            FreightNormalButtonBinding.inflate(LayoutInflater.from(context), this)
    }
}
