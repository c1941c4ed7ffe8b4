/*
 * Image view that forwards taps on redBagImage to the listener set through
 * setOnPackageClickListener.
 */
package com.dradevio.doneorderui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.doneorderui.databinding.DonePackageViewBinding

class DonePackageView(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {

    private var binding: DonePackageViewBinding? = null
    private var listener: OnPackageClickListener? = null

    init {
        binding = DonePackageViewBinding.inflate(LayoutInflater.from(context), this)

        // Routing the click through this view lets onClick check where it came from.
        binding?.redBagImage?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.also {
            // Taps from other views, or any tap before a listener is set, are ignored.
            if ((it == binding?.redBagImage) && (listener != null)) {
                //红包点击事件
                listener?.onPackageClick(it)
            }
        }
    }

    /**
     * Each call replaces the previous listener.
     */
    fun setOnPackageClickListener(listener: OnPackageClickListener) {
        this.listener = listener
    }

}
