package com.dradevio.baseorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 描述：一侧有圆角的TextView
 */
open class RapperTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {
    private var paint: Paint? = null

    private var color = 0

    init {
        initPaint()
    }

    private fun drawRoundBackground(canvas: Canvas) {
        canvas.save()
        // 限制绘制区域
        canvas.clipRect(0, 0, width, height)
        val half = getWidth() / 2
        val rectF = RectF(
            (0 - half).toFloat(),
            0f,
            getWidth().toFloat(),
            getHeight().toFloat()
        )
        canvas.drawRoundRect(
            rectF,
            half.toFloat(),
            half.toFloat(),
            paint!!
        )
        canvas.restore()
    }

    private fun initPaint() {
        paint = Paint()
        paint!!.apply {
            style = Paint.Style.FILL
        }
    }

    override fun draw(canvas: Canvas) {
        drawRoundBackground(canvas)
        super.draw(canvas)
    }

    fun setRapColor(rapColor: Int) {
        color = rapColor
        paint?.color = rapColor
    }

}
