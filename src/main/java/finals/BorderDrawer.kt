/*
 * Draws up to four straight border lines along the edges of a view, each side with its own width
 * and color. Values come from XML through readAttributes or from the property setters. The host
 * view calls draw with its canvas, and draw reads the view's current width and height each time. A
 * side whose width is zero or less is skipped. The vertical lines are shortened by top and bottom
 * margins, and the horizontal lines by left and right margins. One shared Paint is reused, with
 * color and stroke width set again before each side, so one side's settings never carry into the
 * next.
 */
package finals

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dradevio.ui.R

/**
 * 边框类<br></br>
 * 用来画边框<br></br>
 * 可通过设置宽度，颜色，来设置上下左右边框<br></br>
 */
class BorderDrawer() {
    /**
     * 左边宽度
     */
    /**
     * 获取左边宽度
     */
    /**
     * 设置左边宽度
     */
    var leftWidth = 0f
        set(leftWidth) {
            field = leftWidth
        }

    /**
     * 右边宽度
     */
    /**
     * 获取右边宽度
     */
    /**
     * 设置右边宽度
     */
    var rightWidth = 0f
        set(rightWidth) {
            field = rightWidth
        }

    /**
     * 上边宽度
     */
    /**
     * 获取上边宽度
     */
    /**
     * 设置上边宽度
     */
    var topWidth = 0f
        set(topWidth) {
            field = topWidth
        }

    /**
     * 下边宽度
     */
    /**
     * 获取下边宽度
     */
    /**
     * 设置下边宽度
     */
    var bottomWidth = 0f
        set(bottomWidth) {
            field = bottomWidth
        }

    /**
     * 左边颜色
     */
    /**
     * 获取左边颜色
     */
    /**
     * 设置左边颜色
     */
    var leftColor = 0xFF444444.toInt()

    /**
     * 右边颜色
     */
    /**
     * 获取右边颜色
     */
    /**
     * 设置右边颜色
     */
    var rightColor = 0xFF444444.toInt()

    /**
     * 上边颜色
     */
    /**
     * 获取上边颜色
     */
    /**
     * 设置上边颜色
     */
    var topColor = 0xFF444444.toInt()

    /**
     * 下边颜色
     */
    /**
     * 获取下边颜色
     */
    /**
     * 设置下边颜色
     */
    var bottomColor = 0xFF444444.toInt()

    /**
     * 左侧顶部距离
     */
    /**
     * 获取左侧顶部距离
     */
    /**
     * 设置左侧顶部距离
     */
    var leftTopMargin = 0

    /**
     * 右侧顶部距离
     */
    /**
     * 获取右侧顶部距离
     */
    /**
     * 设置右侧顶部距离
     */
    var rightTopMargin = 0

    /**
     * 左侧底部距离
     */
    /**
     * 获取左侧底部距离
     */
    /**
     * 设置左侧底部距离
     */
    var leftBottomMargin = 0

    /**
     * 右侧底部距离
     */
    /**
     * 获取右侧底部距离
     */
    /**
     * 设置右侧底部距离
     */
    var rightBottomMargin = 0

    /**
     * 画线的  画笔
     */
    /**
     * 获取 画线用的画笔
     */
    /**
     * 设置 画线用的画笔
     */
    var paint: Paint?
        = Paint()


    /**
     * Sets fill style once on the default Paint; a Paint assigned later through the property is
     * used with whatever settings it has.
     */
    init{
        paint!!.style = Paint.Style.FILL
    }
    /**
     * 绘制边框
     *
     * @param canvas 画布
     * @param view   控件对象
     */
    fun draw(canvas: Canvas, view: View) {
        // Sizes are in pixels and read on every call, so the borders follow the view's current
        // size.
        val width = view.width
        val height = view.height
        var cx: Float
        // 绘制左侧边框
        if (leftWidth > 0) {
            // The line is centred on cx, so placing it half a width from the edge keeps the whole
            // stroke inside the view: leftWidth 4 gives cx 2 and a stroke covering x 0 to 4.
            cx = halfWidth(leftWidth)
            // paint is nullable through its setter; when it is null, this side is not drawn.
            if (paint != null) {
                paint!!.color = leftColor
                paint!!.strokeWidth = leftWidth
                // Runs from leftTopMargin down to height minus leftBottomMargin: height 100 with
                // margins 10 and 5 draws y 10 to 95.
                canvas.drawLine(
                    cx,
                    leftTopMargin.toFloat(),
                    cx,
                    (height - leftBottomMargin).toFloat(),
                    paint!!
                )
            }
        }

        // 绘制右侧边框
        if (rightWidth > 0) {
            cx = halfWidth(rightWidth)
            if (paint != null) {
                paint!!.color = rightColor
                paint!!.strokeWidth = rightWidth
                // Mirrors the offset from the right edge: width 200 and rightWidth 6 give cx 3,
                // then 197, so the stroke covers x 194 to 200.
                cx = width - cx
                canvas.drawLine(
                    cx,
                    rightTopMargin.toFloat(),
                    cx,
                    (height - rightBottomMargin).toFloat(),
                    paint!!
                )
            }
        }

        // 绘制顶部边框
        if (topWidth > 0) {
            cx = halfWidth(topWidth)
            if (paint != null) {
                paint!!.color = topColor
                paint!!.strokeWidth = topWidth
                // The top line uses the two top margins as its horizontal insets, so leftTopMargin
                // shortens both the left line and the top line.
                canvas.drawLine(
                    leftTopMargin.toFloat(),
                    cx,
                    (width - rightTopMargin).toFloat(),
                    cx,
                    paint!!
                )
            }
        }

        // 绘制底部边框
        if (bottomWidth > 0) {
            cx = halfWidth(bottomWidth)
            if (paint != null) {
                paint!!.color = bottomColor
                paint!!.strokeWidth = bottomWidth
                // Measured up from the bottom edge: height 80 and bottomWidth 2 give y 79.
                cx = height - cx
                // The bottom line spans from leftBottomMargin to width minus rightBottomMargin,
                // sharing those margins with the two vertical lines.
                val x = (width - rightBottomMargin).toFloat()
                canvas.drawLine(
                    leftBottomMargin.toFloat(),
                    cx,
                    x,
                    cx,
                    paint!!
                )
            }
        }
    }

    /**
     * 绘制宽度 一半的距离
     *
     * @param width
     * 线的宽
     * @return 一半宽
     */
    private fun halfWidth(width: Float): Float {
        // Halves the stroke width, and a result of zero or less becomes 1; for example, 5 gives
        // 2.5 and -2 gives 1.
        var width = width
        width /= 2f
        if (width <= 0) {
            width = 1f
        }
        return width
    }

    /**
     * 读取属性
     *
     * @param context 上下文对象
     * @param attrs   属性集合
     */
    fun readAttributes(context: Context?, attrs: AttributeSet?) {
        // With a missing context or attribute set, nothing changes and the current values stay.
        if (attrs != null && context != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.Xcolor)
            // getDimensionPixelSize gives whole pixels; an absent attribute gives 0, so that side
            // is not drawn.
            leftWidth = ta.getDimensionPixelSize(R.styleable.Xcolor_leftSize, 0).toFloat()
            rightWidth = ta.getDimensionPixelSize(R.styleable.Xcolor_rightSize, 0).toFloat()
            topWidth = ta.getDimensionPixelSize(R.styleable.Xcolor_topSize, 0).toFloat()
            bottomWidth = ta.getDimensionPixelSize(R.styleable.Xcolor_bottomSize, 0).toFloat()
            // Colors fall back to the same gray the fields start with.
            leftColor = ta.getColor(R.styleable.Xcolor_leftColor, 0xFF444444.toInt())
            rightColor = ta.getColor(R.styleable.Xcolor_rightColor, 0xFF444444.toInt())
            topColor = ta.getColor(R.styleable.Xcolor_topColor, 0xFF444444.toInt())
            bottomColor = ta.getColor(R.styleable.Xcolor_bottomColor, 0xFF444444.toInt())
            leftTopMargin = ta.getDimensionPixelSize(R.styleable.Xcolor_leftTopMargin, 0)
            rightTopMargin = ta.getDimensionPixelSize(R.styleable.Xcolor_rightTopMargin, 0)
            leftBottomMargin = ta.getDimensionPixelSize(R.styleable.Xcolor_leftBottomMargin, 0)
            rightBottomMargin = ta.getDimensionPixelSize(R.styleable.Xcolor_rightBottomMargin, 0)
            // The TypedArray is recycled after the last read and must not be read again.
            ta.recycle()
        }
    }
}
