/*
 * Horizontal container for the title items that draws a point drawable at each boundary between
 * adjacent children. onDraw runs before the children are drawn, so the points sit beneath them.
 * ViewGroups skip onDraw by default, but showTitles sets a background on this layout, which allows
 * onDraw to run. Bounds are fixed once in init, so each draw only needs to translate the canvas.
 */
package com.dradevio.realauth.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dradevio.realauth.R
import com.dradevio.support.lib.ColorUtil

class RealPersonDialogTitleLinearLayout : LinearLayout {
    // for item
    var drawable: Drawable? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        loadPointDrawable(context)
    }

    private fun loadPointDrawable(context: Context) {
        // Bounds at the drawable's intrinsic size make it paint at the translated origin.
        drawable = ColorUtil.getDrawable(context, R.drawable.icon_real_points)
        drawable?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height * 1f * 1 / 2
        drawable?.let { pointDrawable ->
            for (i in 1 until childCount) {
                // With width 900 and 3 children, the boundaries fall at 300 and 600. Subtracting
                // half the drawable width centres it horizontally on each boundary, while the
                // vertical translate puts its top edge at half the height.
                val itemW = 1f * width / childCount * i
                val x = itemW - pointDrawable.intrinsicWidth / 2f
                canvas.save()
                canvas.translate(x, height)
                pointDrawable.draw(canvas)
                canvas.restore()
            }
        }
    }
}
