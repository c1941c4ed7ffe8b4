/*
 * Vertical, centred LinearLayout that only inflates its binding and has no behaviour of its own.
 */
package com.dradevio.freight.order.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.freight.order.ui.databinding.FreightOrderScanFinishBinding

class FreightOrderScanFinish : LinearLayout {

    private var binding: FreightOrderScanFinishBinding? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val inflate = LayoutInflater.from(context)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The binding is inflated with this layout as its parent, and the vertical orientation and
        // centre gravity set above govern how its views are arranged.
        binding = FreightOrderScanFinishBinding.inflate(inflate, this)
    }
}
