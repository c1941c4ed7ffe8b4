package com.dradevio.viewlib

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame layout whose background picture an image load fills in through setPicDrawable.
 */
open class BackgroundFrameLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : FrameLayout(context!!, attrs) {

    fun setPicDrawable(drawable: Drawable?) {
        background = drawable
    }
}
