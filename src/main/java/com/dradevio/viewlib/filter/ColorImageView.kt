package com.dradevio.viewlib.filter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that darkens its picture while pressed.
 */
open class ColorImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : AppCompatImageView(context!!, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (pressed) setColorFilter(Color.argb(0x33, 0, 0, 0), PorterDuff.Mode.SRC_ATOP) else clearColorFilter()
    }
}
