package com.dradevio.viewlib

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec

/**
 * Keeps a view at a fixed height-to-width ratio, read from the layout's plain "ratio" attribute (0 or absent: off).
 * With an exact width the height spec becomes width * ratio, exactly.
 */
class MeasureSpecHelper(context: Context?, attrs: AttributeSet?) {
    private val ratio = attrs?.getAttributeFloatValue(null, "ratio", 0f) ?: 0f
    private var widthSpec = 0
    private var heightSpec = 0

    fun shouldRemeasure(widthMeasureSpec: Int, heightMeasureSpec: Int): Boolean {
        if (ratio <= 0f || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) return false
        widthSpec = widthMeasureSpec
        heightSpec = MeasureSpec.makeMeasureSpec(
            (MeasureSpec.getSize(widthMeasureSpec) * ratio).toInt(), MeasureSpec.EXACTLY
        )
        return true
    }

    fun getWidthMeasureSpec(): Int = widthSpec

    fun getHeightMeasureSpec(): Int = heightSpec
}
