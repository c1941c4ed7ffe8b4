/*
 * Draws a pinned copy of a tagged descendant at a fixed line near the top once scrolling carries
 * the real one past that line. The descendant is found in onFinishInflate, and flowY gives its
 * content position. draw paints the copy after the normal pass. The line sits flowPadding below
 * the top, plus the status bar height when flowStatusBar is set.
 */
package com.dradevio.view.common

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.view.ObserverScrollView
import com.dradevio.ui.R

/**
 * 悬停的ScrollView
 * */
@StabilityInferred(parameters = 0)
open class FloatScrollView constructor(context: Context, attrs: AttributeSet?) :
    ObserverScrollView(context, attrs) {

    // 在根视图上添加 tag - scroll_float_view 标记的View即被认为是会悬浮的View
    private var flowView: View? = null

    private var statusBarHeight = 0

    //向上的偏移量
    var flowPadding = 0
    private var flowStatusBar = false

    /**
     * Offset of flowView within the scrolled content, independent of scrollY. Example: scroll view
     * at window y 100, child.top 0, scrollY 50, flowView 300 into the content gives 350 - 50 =
     * 300; with no child it is 0.
     */
    private val flowY: Float
        get() {
            var y = 0f
            if (childCount > 0) {
                val child = getChildAt(0)
                val pos = IntArray(2)
                child.getLocationInWindow(pos)
                pos[1] -= child.top
                val pos2 = IntArray(2)
                flowView!!.getLocationInWindow(pos2)
                y = (pos2[1] - pos[1]).toFloat()
            }
            return y
        }

    override fun draw(canvas: Canvas) {
        // The copy is drawn after super.draw so it covers the scrolled children.
        super.draw(canvas)
        drawFlowView(canvas)
    }

    /**
     * 判断 flowView 是否需要绘制，再进行绘制
     */

    private fun drawFlowView(canvas: Canvas) {
        if (flowView != null && flowView!!.visibility == VISIBLE) {
            val statusbarHeight = if (flowStatusBar) statusBarHeight else 0
            // Example: flowPadding 20, no status bar, flowY 300: the copy appears once scrollY
            // exceeds 280. It is translated by scrollY because the canvas is in content
            // coordinates, so it lands 20 px below the visible top.
            if (statusbarHeight + flowPadding + scrollY > flowY) {
                canvas.save()
                canvas.translate(0f, (flowPadding + statusbarHeight + scrollY).toFloat())
                flowView!!.draw(canvas)
                canvas.restore()
            }
        }
    }

    /**
     * 获取 tag - scroll_float_view 标记的View
     */

    protected fun getFlowView(): View? {
        return findViewWithTag("scroll_float_view")
    }

    init {
        // With no attrs, statusBarHeight, flowPadding and flowStatusBar keep their zero or false
        // defaults.
        if (attrs != null) {
            statusBarHeight = DeviceInfo.getStatusBarHeight(context)
            val ta = context.obtainStyledAttributes(attrs, R.styleable.FloatScrollView)
            flowPadding = ta.getDimensionPixelSize(
                R.styleable.FloatScrollView_flowPadding, 0
            )
            flowStatusBar = ta.getBoolean(
                R.styleable.FloatScrollView_flowStatusBar, false
            )
            ta.recycle()
        }
    }

    override fun onFinishInflate() {
        // Looked up here, after inflation has added the children that findViewWithTag searches.
        flowView = getFlowView()
        super.onFinishInflate()
    }
}
