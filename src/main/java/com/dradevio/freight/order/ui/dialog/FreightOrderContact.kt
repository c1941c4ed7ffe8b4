/*
 * Vertical panel that turns a tap on firstItem, secondItem or cancel into index 0, 1 or 2 for a
 * single listener. The constructor inflates the binding and registers this view as the click
 * handler on all three. onClick then compares the tapped view with each of them in turn. The
 * listener is the dialog package's OnItemClickListener, because that is the one in this package.
 * Until setOnItemClickListener is called, taps are dropped.
 */
package com.dradevio.freight.order.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.freight.order.ui.databinding.FreightOrderContactBinding

/**
 * @描述         联系方式
 */
class FreightOrderContact : LinearLayout, View.OnClickListener {

    private var binding: FreightOrderContactBinding? = null

    private var listener: OnItemClickListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating with this as parent and attach set to true places the layout's views directly
        // inside this LinearLayout.
        binding = FreightOrderContactBinding.inflate(LayoutInflater.from(context),this, true)
        orientation = VERTICAL
        binding?.firstItem?.setOnClickListener(this)
        binding?.secondItem?.setOnClickListener(this)
        binding?.cancel?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == binding?.firstItem) {
            listener?.onItemClick(FIRST_ITEM)
        } else if (v == binding?.secondItem) {
            listener?.onItemClick(SECOND_ITEM)
        } else if (v == binding?.cancel) {
            listener?.onItemClick(THIRD_ITEM)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {
        val FIRST_ITEM = 0
        val SECOND_ITEM = 1
        val THIRD_ITEM = 2
    }
}
