/*
 * A LinearLayout that draws a line along its top edge and vertical dividers splitting its width
 * into equal slots, one per visible child; paint and inset come from resources at construction.
 */
package com.dradevio.uicore.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dradevio.support.lib.ColorUtil
import com.dradevio.ui.R

open class SplitLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var paint: Paint? = null
    var padding = 0

    init {
        // ViewGroups skip onDraw by default; this lets the lines be drawn.
        setWillNotDraw(false)
        initPaint(context)
    }

    private fun initPaint(context: Context) {
        padding = resources.getDimensionPixelSize(R.dimen.content_16dp)
        paint = Paint().apply {
            strokeWidth = resources.getDimensionPixelSize(R.dimen.content_1dp).toFloat()
            color = ColorUtil.getColor(context, R.color.bg_Color_F0F0F0)
        }
    }

    open fun getVisibleChildCount(): Int {
        var count = 0
        for (i in 0..<childCount) {
            if (getChildAt(i).visibility == View.VISIBLE) {
                count++
            }
        }
        return count
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制顶部的线
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, paint!!)
        val childCount: Int = getVisibleChildCount()
        // Caps the inset at the view height, storing the reduced value for later draws.
        if (padding > height) {
            padding = height
        }
        // 绘制分割线
        for (i in 1..<childCount) {
            // Integer division: width 1000 with 3 visible children gives dividers at 333 and 666.
            val startX = (width / childCount * i).toFloat()
            canvas.drawLine(startX, padding.toFloat(), startX, (height - padding).toFloat(), paint!!)
        }
    }
}
