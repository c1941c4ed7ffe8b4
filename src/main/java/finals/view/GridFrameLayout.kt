/*
 * Frame layout that first takes the width and height its parent offers, then measures itself and
 * its children again as a square whose side is that width. Example: given 300 by 500, it ends up
 * 300 by 300.
 */
package finals.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class GridFrameLayout : FrameLayout {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    @SuppressLint("NewApi")
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With a minimum of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY but 0
        // for UNSPECIFIED, so an unspecified width gives a 0 by 0 square.
        val width = getDefaultSize(0, widthMeasureSpec)
        val height = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)

        // square: children get the measured width for both dimensions
        val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY)
        super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec)
    }
}
