/*
 * ClipBorderFrameLayout whose measuring can be taken over by a MeasureSpecHelper built from the
 * same attributes. When the helper reports that a remeasure is needed, its width and height specs
 * replace the incoming ones before the parent measures.
 */
package com.alnodor.ui.view

import android.content.Context
import android.util.AttributeSet
import com.dradevio.viewlib.ClipBorderFrameLayout
import com.dradevio.viewlib.MeasureSpecHelper

class ClipRadioRelativeLayout : ClipBorderFrameLayout {
    private var clipHelper: MeasureSpecHelper?

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        clipHelper = MeasureSpecHelper(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wh = intArrayOf(widthMeasureSpec, heightMeasureSpec)
        clipHelper?.let { helper ->
            if (helper.shouldRemeasure(wh[0], wh[1])) {
                wh[0] = helper.getWidthMeasureSpec()
                wh[1] = helper.getHeightMeasureSpec()
            }
        }
        // If the helper is absent or declines, the original specs are passed through unchanged.
        super.onMeasure(wh[0], wh[1])
    }
}
