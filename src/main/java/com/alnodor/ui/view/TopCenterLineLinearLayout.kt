/*
 * Draws a line along the top edge and a second line down the horizontal centre of a LinearLayout.
 * Both lines are drawn on top of the children with one Paint that init sets up.
 */
package com.alnodor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dradevio.ui.R

/**
 * 头部和中间会有一条线的线性布局
 */
class TopCenterLineLinearLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    //画线的画笔
    var mPaint: Paint = Paint()
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Integer halving puts the centre line at 150 for a width of 301.
        val w = width / 2
        // The stroke is centred on y = 0, so only the lower half of its width falls inside the
        // view.
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, mPaint)
        canvas.drawLine(w.toFloat(), 0f, w.toFloat(), height.toFloat(), mPaint)
    }

    init {
        mPaint.color = resources.getColor(R.color.bg_Line_DDDDDD)
        // getDimension returns pixels, so the stroke width is already scaled for the screen
        // density.
        mPaint.strokeWidth = resources.getDimension(R.dimen.order_line_height_mini)
        mPaint.style = Paint.Style.FILL
    }
}
