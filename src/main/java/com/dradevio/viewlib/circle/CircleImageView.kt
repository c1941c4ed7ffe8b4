package com.dradevio.viewlib.circle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view clipped to a circle, or to a rounded rectangle once setConer gives a corner radius.
 */
open class CircleImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context!!, attrs, defStyleAttr) {

    private var corner = 0
    private val clipPath = Path()
    private val bounds = RectF()

    /**
     * Corner radius in pixels; 0 or less clips to a circle.
     */
    fun setConer(radius: Int) {
        corner = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        if (corner > 0) {
            clipPath.addRoundRect(bounds, corner.toFloat(), corner.toFloat(), Path.Direction.CW)
        } else {
            clipPath.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
