package com.dradevio.baseorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dradevio.baseorder.R
import com.dradevio.support.lib.ColorUtil

/**
 * 底部订单信息栏
 */
open class OrderBottomLineView : LinearLayout {
    // 竖向分割线长度
    private var lineWidth = 0
    // 画笔
    private val paintLazy : Paint by lazy {
        Paint()
    }


    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        initLine()
    }

    private fun drawDividers(canvas: Canvas) {
        // 获取当前宽度
        val width = width
        if (childCount <= 0 || width <= 0) {
            return
        }
        for (index in 0 until childCount) {
            val tempChildView = getChildAt(index)
            if (tempChildView.visibility != View.VISIBLE) {
                continue
            }
            var top = (height - lineWidth) / 2
            var px: Float = tempChildView.x + tempChildView.width
            if (px < width) {
                canvas.drawLine(
                    px, top.toFloat(), px, (top + lineWidth).toFloat(),
                    paintLazy
                )
            }
        }
    }

    private fun initLine() {
        lineWidth = resources.getDimensionPixelOffset(R.dimen.content_20dp)
        paintLazy.setColor(ColorUtil.getColor(context, R.color.bg_Line_DDDDDD))
        paintLazy.setStyle(Paint.Style.FILL)
        paintLazy.strokeWidth = (resources.getDimensionPixelSize(R.dimen.content_2px)).toFloat()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        drawDividers(canvas)
    }
}
