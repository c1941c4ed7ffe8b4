/*
 * Draws a square circular control in one of three states: a filled arrow with a base line, a ring
 * with a progress arc and two pause bars, or a ring with a progress arc and an arrow without the
 * base line. onMeasure sets the square size and the stroke width that onDraw scales from, so
 * drawing depends on measurement having run first. setState and setProgress only store a value and
 * call invalidate, and onDraw reads both on the next pass. A single Paint is shared by every
 * drawing step, so each step sets the style and colour it needs before drawing.
 */
package com.dradevio.settinglist.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import com.dradevio.settinglist.R
import com.dradevio.support.lib.ColorUtil

class CircleProgressView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : View(context, attrs) {
    //画笔
    private var paint: Paint? = null

    @ColorInt
    private var color = 0

    @ColorInt
    private val backgroundColor = -1644826

    private var progress = 0f

    /**
     * Runs from init, so paint and the accent colour are ready before the first onDraw; every
     * later step relies on paint being non-null here.
     */
    private fun initPaint() {
        paint = Paint().apply {
            isAntiAlias = true
        }
        color = ColorUtil.getColor(context, R.color.color_FF8B03)
    }

    /**
     * All shapes scale from the view size; at 160 px square the shaft spans x 65 to 95 and y 40 to
     * 80.
     */
    private fun drawArrow(canvas: Canvas) {
        paint?.style =  Paint.Style.FILL
        paint?.color = color
        val rectF = RectF(
            width * 0.40625f,
            width * 0.25f,
            width * 0.59375f,
            height * 0.5f
        );
        canvas.drawRect(rectF, paint!!)
        //绘制三角形
        val trianglePath =  Path();
        // The triangle base reaches one shaft width past each side, and its apex sits 1.5 shaft
        // widths below the base; at 160 px that gives (35,80), (125,80) and (80,125).
        trianglePath.moveTo(rectF.left - rectF.width(), rectF.bottom);
        trianglePath.lineTo(rectF.right + rectF.width(), rectF.bottom);
        trianglePath.lineTo(rectF.right - rectF.width() / 2, rectF.bottom + rectF.width() * 1.5f);
        trianglePath.close();
        canvas.drawPath(trianglePath, paint!!)
        //横线
        if (state == STATE_ARROW) {
            // The base line is only drawn in the plain arrow state; in STATE_RESUME the same arrow
            // is drawn inside the ring without it. At 160 px it spans y 125 to 135.
            canvas.drawRect(rectF.left - rectF.width(), rectF.bottom + rectF.width() * 1.5f, rectF.right + rectF.width(), rectF.bottom + rectF.width() * 1.5f + height * 0.0625f, paint!!)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (state == STATE_ARROW) {
            drawArrow(canvas)
        } else if (state == STATE_PAUSE || state == STATE_RESUME){
            paint?.color = backgroundColor
            paint?.strokeWidth = strokeWidth
            paint?.style =  Paint.Style.STROKE
            // The radius is reduced by half the stroke so the whole stroke stays inside the view
            // bounds.
            canvas.drawCircle(
                width / 2f,
                width / 2f,
                width / 2f - strokeWidth / 2,
                paint!!
            )

            if (progress != 0f) {
                // Progress is read on a 0 to 100 scale, so a value of 25 sweeps 90 degrees.
                val angle = progress / MAX_PROGRESS * 360
                paint?.color = color
                paint?.strokeCap = Paint.Cap.ROUND
                val rectF = RectF(
                    strokeWidth / 2,
                    strokeWidth / 2,
                    width - strokeWidth / 2,
                    height - strokeWidth / 2
                )
                // A start angle of 270 degrees begins the arc at the top, and a positive sweep
                // runs clockwise.
                canvas.drawArc(
                    rectF,
                    270f, angle, false, paint!!
                )
            }
            if (state == STATE_PAUSE) {
                //暂停图标有一个空白间隔，计算出中心的空白间隔
                val center = width * 0.0625f
                // The two bars are each one eighth of the width and are centred around a gap one
                // sixteenth of the width; at 160 px, l = 80 - 5 - 20 = 55.
                val l = width / 2f - center / 2 - width * 0.125f
                paint?.style = Paint.Style.FILL
                paint?.color = color
                canvas.drawRect(
                    l,
                    height * 0.375f,
                    l + width * 0.125f,
                    height * 0.375f + height * 0.25f,
                    paint!!
                )
                // At 160 px the second bar starts at x1 = 85 and spans 85 to 105, matching the
                // first bar's width of 20.
                val x1 = l + width * 0.125f + center
                canvas.drawRect(
                    x1,
                    height * 0.375f,
                    x1 + (l + width * 0.125f - l),
                    height * 0.375f + height * 0.25f,
                    paint!!
                )
            } else if (state == STATE_RESUME) {
                drawArrow(canvas)
            }
        }
    }
    /**
     * The value is not clamped, so values above 100 give sweeps of more than 360 degrees.
     */
    fun setProgress( progress:Float) {
        this.progress = progress
        invalidate()
    }

    @IntDef(
        STATE_ARROW,
        STATE_PAUSE,
        STATE_RESUME
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class ProgressState

    /*****************************状态******************************/
    private var state = STATE_ARROW

    /**
     * The value is not checked against the ProgressState constants at runtime.
     */
    fun setState(state: Int) {
        this.state = state
        invalidate()
    }

    /*****************************大小******************************/
    private var strokeWidth = 0f

    /**
     * Forces a square using the smaller measured side. The stroke width is set to one sixteenth of
     * that side, so it stays 0 until the view is measured.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val originWidth = measuredWidth.coerceAtMost(measuredHeight)
        setMeasuredDimension(originWidth, originWidth)
        strokeWidth = originWidth * 0.0625f
    }

    init {

        initPaint()
    }

    companion object {
        /*****************************常量******************************/
        //箭头
        const val STATE_ARROW = 1

        //暂停
        const val STATE_PAUSE = 2

        //继续
        const val STATE_RESUME = 3

        private const val MAX_PROGRESS = 100f
    }
}
