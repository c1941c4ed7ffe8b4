/*
 * ViewPager whose swiping can be switched off and which can paint a row of page-indicator dots
 * over its bottom edge. The scrollable flag gates both touch hooks. The showPoint flag makes draw
 * paint the dots after the pages, using the paint created in the constructors and the two dot
 * colors. Views that are not visible are reported as unable to scroll before the parent's check
 * runs.
 */
package finals.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class FViewPager : ViewPager {
    /**
     * scrollable
     */
    private var scrollable = true

    /**
     * is show point
     */
    private var showPoint = false

    var paint: Paint? = null
    private var pointNormalColor = 0xFFE6E6E6.toInt()
    private var pointSelectedColor = 0xFFDBDBDB.toInt()

    val isScrollable: Boolean
        get() = scrollable

    fun isShowPoint(): Boolean {
        return showPoint
    }

    constructor(context: Context) : super(context) {
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint(context)
    }

    private fun initPaint(context: Context) {
        paint = Paint()
    }

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // A view that is INVISIBLE or GONE is treated as unable to take the horizontal drag, so it
        // cannot hold back the pager's own swipe.
        return if (v.visibility != View.VISIBLE) {
            false
        } else super.canScroll(v, checkV, dx, x, y)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (showPoint) {
            drawPoints(canvas)
        }
    }

    //画底部组件
    private fun drawPoints(canvas: Canvas) {
        canvas.save()
        // The canvas is shifted by the current scroll offset, so the dots stay fixed on screen
        // while the pages scroll beneath them.
        canvas.translate(getScrollX().toFloat(), getScrollY().toFloat())
        val adapter = getAdapter()
        // With no adapter or an empty one there are no dots, and the restore here must still pair
        // with the save above.
        val pointCount = adapter?.count ?: 0
        if (pointCount == 0) {
            canvas.restore()
            return
        }
        val curIndex = getCurrentItem()
        // Example: at density 2.0 the diameter is 22 px, the radius 11, and the dot radius 0.8 ×
        // 11 truncated to 8. Five pages give a 110 px row that starts (width - 110) / 2 from the
        // left, so the row is centred.
        val diameter = (POINT_DIAMETER * context.resources.displayMetrics.density).toInt()
        val radius = diameter / 2 //半径
        val pointsWidth = pointCount * diameter
        val startPoint = (width - pointsWidth) / 2   //原点位置
        // Dot centres sit one diameter above the bottom edge, and the dot radius is smaller than
        // the diameter, so each whole dot stays inside the view.
        val top = height - diameter
        val innerRadius = (0.8f * radius).toInt() //中心点半径
        val paint = paint
        paint!!.isAntiAlias = true
        paint.style = Paint.Style.FILL
        //draw points底部画点
        for (i in 0 until pointCount) {
            // Only the current page's dot gets the selected color, and every dot is drawn at the
            // same size.
            if (curIndex == i) {
                paint.color = pointSelectedColor
                canvas.drawCircle((i * diameter + startPoint + radius).toFloat(), top.toFloat(), innerRadius.toFloat(), paint)
            } else {
                paint.color = pointNormalColor
                canvas.drawCircle((i * diameter + startPoint + radius).toFloat(), top.toFloat(), innerRadius.toFloat(), paint)
            }
        }
        canvas.restore()
    }

    fun setPointNormalColor(color: Int) {
        this.pointNormalColor = color
    }

    fun setPointSelectedColor(color: Int) {
        this.pointSelectedColor = color
    }

    fun setShowPoint(showPoint: Boolean) {
        this.showPoint = showPoint
    }

    /**
     * 设置Touch View 是否可以滚动
     *
     * @param enable scrollable
     */
    fun setScrollble(enable: Boolean) {
        scrollable = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When scrolling is off the pager never intercepts, so children still receive their
        // touches.
        if (!scrollable) {
            return false
        }
        var ret = false
        try {
            ret = super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
        }

        return ret
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollable) {
            // Passing a cancel to the parent ends any drag already under way before the event is
            // reported as unhandled.
            ev.action = MotionEvent.ACTION_CANCEL
            try {
                super.onTouchEvent(ev)
            } catch (e: Exception) {
            }

            return false
        }
        var ret = false
        try {
            ret = super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
        }

        return ret
    }

    companion object {
        //底部点直径
        private val POINT_DIAMETER = 11
    }
}
