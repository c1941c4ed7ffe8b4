/*
 * Draws a rounded-rectangle fill and border behind a LinearLayout's children, with colors taken
 * from bgColor and borderColor. onDraw paints these shapes before calling super.onDraw, so the
 * layout's own drawing lands on top of them. The rectangle is inset by half the stroke width, so
 * the stroke line is not clipped at the view's edges.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dradevio.baseorder.R

/**
 * 带有差异化边框颜色的 LinearLayout。
 *
 * 在容器的背景层绘制圆角矩形边框(stroke)和填充(fill)。
 */
class DifferenceColorBorder(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var paint: Paint? = null

    /** 边框颜色，0 表示不绘制边框 */
    var borderColor: Int = 0

    /** 填充背景颜色，0 表示不填充 */
    var bgColor: Int = 0

    private var cornerRadius: Int = 4
    private var borderWidth: Float = 0f

    init {
        initPaint(context)
        borderWidth = 1f
        // LinearLayout skips onDraw by default, so without this call the fill and border would
        // never be drawn.
        setWillNotDraw(false)
    }

    private fun drawBorder(canvas: Canvas, width: Int, height: Int) {
        val inset = computeStrokeInset(borderWidth)
        val rect = RectF(inset, inset, width - inset, height - inset)

        // The fill is drawn before the stroke, so the border sits on top. One Paint is shared by
        // both, so its style and color are set again before each draw.
        if (bgColor != 0) {
            paint!!.apply {
                style = Paint.Style.FILL
                color = bgColor
                canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), this)
            }
        }

        if (borderColor != 0) {
            paint!!.apply {
                style = Paint.Style.STROKE
                color = borderColor
                canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), this)
            }
        }
    }

    private fun initPaint(context: Context) {
        paint = Paint().apply {
            style = Paint.Style.FILL
            strokeWidth = borderWidth
            isAntiAlias = true
        }
        // The initial cornerRadius of 4 is replaced here by the pixel size of content_2dp.
        cornerRadius = context.resources.getDimensionPixelSize(R.dimen.content_2dp)
    }

    override fun onDraw(canvas: Canvas) {
        drawBorder(canvas, width, height)
        super.onDraw(canvas)
    }

    /**
     * The inset is half the stroke width, so a width of 1f gives 0.5f. A zero or negative width
     * gives an inset of 1f.
     */
    private fun computeStrokeInset(strokeWidthPx: Float): Float {
        val inset = strokeWidthPx / 2
        return if (inset <= 0f) 1f else inset
    }
}
