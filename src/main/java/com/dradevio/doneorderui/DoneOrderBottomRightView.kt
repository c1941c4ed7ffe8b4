/*
 * Holds one right-side text label that is filled through setBottomRightText.
 */
package com.dradevio.doneorderui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.doneorderui.databinding.DoneOrderBottomRightBinding

class DoneOrderBottomRightView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var binding: DoneOrderBottomRightBinding? = null

    init {
        // With attachToRoot set to true, the inflated views are added as children of this layout.
        binding = DoneOrderBottomRightBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Sets the label text. This is skipped if the binding or its text view is null.
     */
    fun setBottomRightText(text: String) {
        binding?.rightText?.also {
            it.text = text
        }
    }

}
