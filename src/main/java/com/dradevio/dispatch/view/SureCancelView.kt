/*
 * Two-button bar that routes clicks from both sure and cancel through itself and reports them to a
 * single listener as a position number.
 */
package com.dradevio.dispatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.dispatch.databinding.DispatchSureCancelViewBinding

class SureCancelView : LinearLayout, View.OnClickListener {
    var binding: DispatchSureCancelViewBinding? = null
    private var listener: OnItemClickListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = DispatchSureCancelViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )
        binding?.sure?.setOnClickListener(this)
        binding?.cancel?.setOnClickListener(this)
    }

    /**
     * sure reports 0 and cancel reports 1. Clicks from other views, or any click before a listener
     * is set, are dropped.
     */
    override fun onClick(v: View?) {
        listener?.also {
            if (v == binding?.sure) {
                it.onItemClick(0)
            } else if (v == binding?.cancel) {
                it.onItemClick(1)
            }
        }
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setOnItemClickLister(listener: OnItemClickListener) {
        this.listener = listener
    }
}
