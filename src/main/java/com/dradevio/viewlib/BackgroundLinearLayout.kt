package com.dradevio.viewlib

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Linear layout whose background picture an image load fills in through setPicDrawable.
 */
open class BackgroundLinearLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context!!, attrs) {

    fun setPicDrawable(drawable: Drawable?) {
        background = drawable
    }
}
