/*
 * Draws one certification step as a ring, a progress arc and a check mark. The arc starts at the
 * left (−180°) and sweeps clockwise by progress times 360. The check's two strokes grow in turn as
 * progress goes from 0 to 1. Step 1 and changeColor swap the ring and arc colours, and in step 1
 * the check is overdrawn in the progress colour. Only setProgress requests a redraw, so setStep
 * and toggleChangeColor take effect on the next draw.
 */
package com.milanix.beltanex.worker.dialog.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dradevio.main.login.R
import com.dradevio.support.lib.ColorUtil
import kotlin.math.min

/**
 * 认证步骤视图：圆环进度与对勾
 */
open class CertificationBaseView : View {
    private var paint: Paint? = null
    /**
     * Index 0 is the progress colour and index 1 is the background colour, filled in initPaint.
     */
    private lateinit var selectColors: IntArray
    private val StrokeWidth: Int = this.resources.getDimensionPixelOffset(R.dimen.content_2dp)
    /**
     * Treated as a fraction from 0 to 1: the arc sweeps 360 * progress, and the check needs
     * progress * 2.
     */
    private var progress // 当前进度
            = 0f
    private var step // 当前正在进行步骤
            = 0
    protected var changeColor = false

    /*
     * 更改样式
     */
    fun toggleChangeColor() {
        changeColor = !changeColor
    }

    /**
     * @param   设置进度
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        // postInvalidate lets progress be updated from a non-UI thread.
        this.postInvalidate()
    }

    private fun getBackColor(): Int {
        return selectColors[1]
    }

    private fun getProgressColor(): Int {
        return selectColors[0]
    }

    /**
     * @param    设置当前步骤
     */
    fun setStep(step: Int) {
        // Does not invalidate; the new step shows on the next draw.
        this.step = step
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(
        context, attrs) {
        initPaint(context)
        // Layout preview shows a 30% arc.
        if (this.isInEditMode()) {
            progress = 0.3f
            step = 0
        }
    }

    public override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.save()
        // Worked example: width 100 with no padding gives radius 50. With a 4 px stroke, lineR is
        // 48, so the stroke's outer edge touches radius 50.
        val radius: Int =
            (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2

        // Subtracting half the stroke keeps the centred stroke inside the radius.
        val lineR: Int = radius - StrokeWidth / 2

        // 外圆
        paint!!.setColor(if (step == 1 || changeColor) getProgressColor() else getBackColor())

        // With step 1 or changeColor, the ring takes the progress colour and the arc takes the
        // background colour; otherwise the reverse.
        canvas.drawCircle(radius.toFloat(), radius.toFloat(), lineR.toFloat(), paint!!)

        // 进度
        paint!!.setColor(if (step == 1 || changeColor) getBackColor() else getProgressColor())
        // One pixel wider than the ring, so the arc fully covers the ring beneath it.
        paint!!.setStrokeWidth((StrokeWidth + 1).toFloat())
        val oval: RectF =
            RectF((radius - lineR).toFloat(),
                (radius - lineR).toFloat(),
                (radius + lineR).toFloat(),
                (radius + lineR).toFloat())
        // Sweeps clockwise from 9 o'clock. Progress 0.25 gives 90°, ending at 12 o'clock. Step 1
        // sweeps just 1°.
        canvas.drawArc(oval,
            -180f,
            if (step == 1) 1f else 360 * progress,
            false,
            paint!!)
        // 绘制对号
        this.drawCheck(canvas, step)

        canvas.restore()
    }

    /**
     * 画对号
     *
     * @param canvas
     */
    private fun drawCheck(canvas: Canvas, step: Int) {
        // Restores the normal stroke width after the arc widened it.
        paint!!.setStrokeWidth(StrokeWidth.toFloat())

        canvas.save()
        // Rotating 45° about (w/4, w/2), the start of the short stroke, turns the L-shape into a
        // tick.
        canvas.rotate(45f, (this.getWidth() / 4).toFloat(), (this.getWidth() / 2).toFloat())
        // 背景
        paint!!.setColor(getBackColor())
        // The full check is always drawn in the background colour first; step 1 then overlays the
        // drawn part.
        drawCheckLines(canvas, 1f)

        if (step == 1) {
            paint!!.setColor(getProgressColor())
            drawCheckLines(canvas, progress)
        }
        canvas.restore()
    }

    /*
     * 绘制对勾
     */
    private fun drawCheckLines(canvas: Canvas, progress: Float) {
        // The first half of progress draws the horizontal stroke. Progress 0.25 gives cur 0.5, a
        // line from w/4 to 1.5·w/4. At 0.5 or more, the stroke reaches w/2.
        var cur = min(progress * 2 / 1, 1f)
        // Progress 0 gives cur 0, so nothing is drawn.
        if (cur > 0 && cur <= 1) {
            canvas.drawLine((this.getWidth() / 4).toFloat(),
                (this.getWidth() / 2).toFloat(),
                (this.getWidth() / 4 * (1 + cur)),
                (this.getWidth() / 2).toFloat(),
                paint!!)
        }

        // The second half draws the vertical stroke up from (w/2, w/2). Progress 0.75 gives cur
        // 0.5 and an end y of 0.3w; progress 1 ends at 0.1w. At or below 0.5, cur ≤ 0 and the
        // stroke is skipped.
        cur = min((progress * 2 - 1) / 1, 1f)
        if (cur > 0 && cur <= 1) {
            canvas.drawLine((this.getWidth() / 2).toFloat(),
                (this.getWidth() / 2).toFloat(),
                (this.getWidth() / 2).toFloat(),
                (this.getWidth() * (1 - cur * 0.8f) / 2),
                paint!!)
        }
    }

    /**
     * @param   初始化画笔
     */
    private fun initPaint(context: Context) {
        // Order matters: the getters read index 0 as progress and index 1 as background.
        selectColors = intArrayOf(ColorUtil.getColor(context, R.color.bg_Line_FF8B03),
            ColorUtil.getColor(context, R.color.bg_Line_F2F2F2))
        paint = Paint()
        paint!!.setColor(getProgressColor()) // 设置画笔颜色
        paint!!.setDither(true) // 开启防抖动
        paint!!.setAntiAlias(true) // 开启抗锯齿
        paint!!.setStyle(Paint.Style.STROKE) // 设置填充风格
        paint!!.setStrokeCap(Paint.Cap.ROUND) // 设置画笔样式
        paint!!.setStrokeWidth(StrokeWidth.toFloat()) // 设置画笔宽度
    }
}
