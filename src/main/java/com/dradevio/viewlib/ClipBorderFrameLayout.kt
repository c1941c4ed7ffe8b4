package com.dradevio.viewlib

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame layout whose children are clipped to the outline of its background (e.g. rounded corners).
 */
open class ClipBorderFrameLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : FrameLayout(context!!, attrs) {
    init {
        clipToOutline = true
    }
}
