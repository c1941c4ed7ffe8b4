/*
 * Shows one reward tip text through its inflated binding.
 */
package com.dradevio.dispatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.dispatch.databinding.DispatchRewardViewBinding

class DispatchRewardView : LinearLayout {
    var binding: DispatchRewardViewBinding? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The two-argument inflate attaches the inflated views to this layout.
        binding = DispatchRewardViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    /**
     * Replaces the tip text. Does nothing while the binding is null.
     */
    fun setRewardText(text: CharSequence) {
        binding?.also {
            it.tips.text = text
        }
    }
}
