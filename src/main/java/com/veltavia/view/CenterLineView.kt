/*
 * An abstract LinearLayout that draws lines over its children: a vertical divider at the right
 * edge of each visible child, and optionally a horizontal line along the top. The constructor
 * assigns both colours before calling initPaints, because the two Paints copy those colours when
 * they are built. Subclasses change the divider height and the top line through setSplitLine. draw
 * reads these values on every pass, after the children have been painted.
 */
package com.veltavia.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dradevio.support.lib.ColorUtil
import com.dradevio.ui.R

@Suppress("unused")
abstract class CenterLineView : LinearLayout {

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?=null) : super(context, attrs) {
        splitLineColor=ColorUtil.getColor(this.context, R.color.bg_Line_DDDDDD)
        topLineColor=ColorUtil.getColor(this.context, R.color.bg_Line_DDDDDD)
        initPaints()
    }

    /**
     * 分割线高度(无效:0， 充满：-1)
     */
    private var splitLineHeight = resources.getDimensionPixelOffset(R.dimen.content_24dp)
        private set
    /**
     * 分割线颜色
     */
    private val splitLineColor: Int
    /**
     * 是否有上分割线
     */
    private var hasTopLine = false
        private set
    /**
     * 上分割线颜色
     */
    private val topLineColor: Int

    /**
     * A divider height of 0 turns dividers off and -1 makes them span the full view height. A
     * positive value is centred, so with a view height of 48 and a divider height of 24 each line
     * runs from y 12 to y 36. Values below -1 draw no dividers.
     */
    private fun drawSplitLines(canvas: Canvas) {
        //绘制中间分割线
        val viewWidth = width
        val splitLineHeight = splitLineHeight
        if (splitLineHeight != 0 && splitLineHeight >= -1 && childCount > 0 && viewWidth > 0
        ) {
            val size = childCount
            for (i in 0 until size) {
                val child = getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    var starty: Int
                    var currentLineHeight = splitLineHeight
                    if (splitLineHeight == -1) {
                        currentLineHeight = height
                        starty = 0
                    } else {
                        // 居中展示
                        starty = (height - splitLineHeight) / 2
                    }
                    // This is the child's right edge in this view's coordinates. An edge at or
                    // past the view width is skipped, so a last child flush with the right side
                    // gets no divider.
                    val x = child.x + child.width
                    if (x < viewWidth) {
                        canvas.drawLine(
                            x,
                            starty.toFloat(),
                            x,
                            (starty + currentLineHeight).toFloat(),
                            splitLinePaint!!
                        )
                    }
                }
            }
        }

        // 绘制上分割线
        if (hasTopLine) {
            // The top line covers the full width at y 0 and is drawn even when there are no
            // children.
            canvas.drawLine(0f, 0f, viewWidth.toFloat(), 0f, topLinePaint!!)
        }
    }

    var splitLinePaint: Paint? = null
        private set
    var topLinePaint: Paint? = null
        private set
    /**
     * Both paints use the same stroke width, taken from the content_0_5dp dimension.
     */
    private fun initPaints() {
        splitLinePaint = Paint()
        splitLinePaint!!.color = splitLineColor
        splitLinePaint!!.style = Paint.Style.FILL
        splitLinePaint!!.strokeWidth=resources.getDimensionPixelOffset(R.dimen.content_0_5dp).toFloat()

        topLinePaint = Paint()
        topLinePaint!!.color = topLineColor
        topLinePaint!!.style = Paint.Style.FILL
        topLinePaint!!.strokeWidth=resources.getDimensionPixelOffset(R.dimen.content_0_5dp).toFloat()
    }

    /**
     * The new values take effect on the next draw, because this method does not request a redraw
     * itself.
     */
    protected fun setSplitLine(splitLineHeight: Int, hasTopLine: Boolean) {
        this.splitLineHeight = splitLineHeight
        this.hasTopLine = hasTopLine
    }

    override fun draw(canvas: Canvas) {
        // super.draw paints the children first, so the lines drawn afterwards sit on top of them.
        super.draw(canvas)
        drawSplitLines(canvas)
    }
}
