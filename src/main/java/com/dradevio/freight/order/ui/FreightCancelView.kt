package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dradevio.freight.order.ui.databinding.FreightCancelViewBinding

/**
 * Inflates a layout holding a single button through view binding. A click on that button calls
 * onAction on the VoidCallback if one is set. Passing null to setOnCancelClickListener removes the
 * listener, and clicks then do nothing.
 */
class FreightCancelView(context: Context?, set: AttributeSet?) : LinearLayout(context, set),
    View.OnClickListener {

    private var binding: FreightCancelViewBinding? = null
    private var listener: VoidCallback? = null

    init {
        binding =
            FreightCancelViewBinding.inflate(LayoutInflater.from(context), this)
        binding?.run {
            button.setOnClickListener(this@FreightCancelView)
        }
    }


    override fun onClick(v: View?) {
        if (v == binding?.button) {
            listener?.onAction()
        }
    }

    fun setOnCancelClickListener(listener: VoidCallback?) {
        this.listener = listener
    }
}
