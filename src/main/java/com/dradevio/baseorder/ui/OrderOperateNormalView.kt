/*
 * Frame layout that inflates its own binding and attaches it to itself at construction, then
 * exposes only a setter for the text of the inner text widget.
 */
package com.dradevio.baseorder.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dradevio.baseorder.ui.databinding.OrderOperateNormalViewBinding

class OrderOperateNormalView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var binding: OrderOperateNormalViewBinding? = null

    init {
        binding = OrderOperateNormalViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setText(text: String) {
        binding?.text?.setText(text)
    }

}
