/*
 * Draws grid lines over a host view's canvas: a top edge, vertical column dividers and horizontal
 * row lines, spaced by integer division of the view size. The host calls applyAttributes once with
 * its XML attributes, then drawGrid from its drawing pass.
 */
package com.dradevio.view.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.ui.R

/**
 * 方格绘制
 * example：1、添加属性color、row、col、width 2、在draw方法内调用drawGrid即可
 */
@StabilityInferred(parameters = 0)
class GridLineDrawer {
    // 画笔
    var mPaint: Paint? = null
    // 行数
    var mRow = 0
    // 列数
    var mCol = 0
    // 线宽
    var mWidth = 0f

    fun drawGrid(view: View, canvas: Canvas) {
        // Without attrs the paint is never created, so nothing is drawn.
        if (mPaint != null) {
            // 顶部
            canvas.drawLine(0f, 0f, view.width.toFloat(), 0f, mPaint!!)
            // 分列
            if (mCol > 0) {
                // Example: width 301 and mCol 3 give spacing 100 and dividers at x 100 and 200,
                // with none on either edge.
                val colWidht = view.width / mCol
                var n = 1
                while (n < mCol) {
                    canvas.drawLine(
                        colWidht * n.toFloat(),
                        0f,
                        colWidht * n.toFloat(),
                        view.height.toFloat(),
                        mPaint!!
                    )
                    n++
                }
            }
            // 分行
            if (mRow > 0) {
                // Rows start at n = 0, so with height 90 and mRow 3 lines fall at y 0, 30 and 60,
                // and the first overlaps the top edge.
                val rowWidht = view.height / mRow
                var n = 0
                while (n < mRow) {
                    canvas.drawLine(
                        0f,
                        rowWidht * n.toFloat(),
                        view.width.toFloat(),
                        rowWidht * n.toFloat(),
                        mPaint!!
                    )
                    n++
                }
            }
        }
    }

    /**
     * 初始化属性
     */
    fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.GridLine
            )
            val color = ta.getColor(
                R.styleable.GridLine_color,
                context.resources.getColor(R.color.bg_Line_DDDDDD)
            )
            // Row and column counts default to 0, which skips those dividers, and the line width
            // defaults to 1.
            mRow = ta.getInt(R.styleable.GridLine_row, 0)
            mCol = ta.getInt(R.styleable.GridLine_col, 0)
            mWidth = ta.getDimension(R.styleable.GridLine_width, 1f)
            ta.recycle()
            mPaint = Paint()
            mPaint!!.style = Paint.Style.FILL
            // Stroke width sets the thickness of every line drawn with this paint.
            mPaint!!.strokeWidth = mWidth
            mPaint!!.color = color
        }
    }
}
