/*
 * Makes a LinearLayout square by measuring its children in a box whose height equals its own
 * resolved width.
 */
package com.alnodor.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 自定义1:1的LinearLayout 宽高为一比一
 */
class GridLinearLayout : LinearLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("NewApi")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the fallback 0 for
        // UNSPECIFIED, so an unbounded width gives a 0×0 layout.
        setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )
        val childWidthSize: Int = measuredWidth
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY)

        // The width result is passed as an EXACTLY spec for both axes, so a width spec of AT_MOST
        // 300 gives a 300×300 layout.
        super.onMeasure(newHeightMeasureSpec, newHeightMeasureSpec)
    }

}
