/*
 * Measures a TextView for a switcher: unless the parent fixes its width, the view is as wide as
 * its text on one line.
 */
package com.alnodor.ui.view

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

//对应ViewSwitcher的子View，重写Onmesure以适应ViewSwitcher
class TextSwitcherTextView : AppCompatTextView {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val modeW = MeasureSpec.getMode(widthMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Layout.getDesiredWidth lays the whole text out on one line with the current paint, with
        // no wrapping and no padding.
        val textlen = Layout.getDesiredWidth(text, getPaint())
        // With AT_MOST 200 and text that is 350px wide, w becomes 350, which is wider than the
        // parent allows.
        val w = if (modeW != MeasureSpec.EXACTLY) textlen.toInt() else width
        // Height is always the spec size, whatever the mode, so an UNSPECIFIED height spec of size
        // 0 gives a zero height.
        setMeasuredDimension(w, height)
    }
}
