/*
 * A scroll container that places its content low on screen and lets touches over the empty space
 * above that content go unhandled. onMeasure pads the first child's top by the view height minus
 * 200dp and makes the view tagged scroll_body at least as tall as the viewport, so the content can
 * scroll up to fill the screen. After inflation the view jumps to an 80dp offset. scrollSpace
 * reports how far the body reaches from its top down to this view's bottom.
 */
package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.milanix.beltanex.worker.view.ObserverScrollView

class FreightOrderScrollView (context: Context?, attrs: AttributeSet?) : ObserverScrollView(context!!, attrs) {
    private var bodyView: View? = null

    private fun isTouchAboveContent(event: MotionEvent): Boolean {
        // childPaddingMargin is in content coordinates, and subtracting scrollY moves it into this
        // view's coordinates; with a padded top of 600 and scrollY 200, touches with y below 400
        // are rejected.
        return event.y < childPaddingMargin - scrollY
    }

    private fun scrollToDefault(scrollView: FreightOrderScrollView) {
        if (scrollView.childCount > 0) {
            scrollView.getChildAt(0)
            try {
                // This is posted from onFinishInflate, so it runs after layout; the offset is a
                // fixed 80dp whatever the content.
                scrollView.scrollTo(0, scrollView.resources.getDimensionPixelSize(R.dimen.content_80dp))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val childPaddingMargin: Int
        get() {
            var top = 0
            if (childCount > 0) {
                val root = getChildAt(0)
                // Where the first child's content starts inside the scrolled area; 0 when there is
                // no child.
                top = root.top + root.paddingTop
            }
            return top
        }
    private val flowView: View?
        get() {
            // Null when no descendant carries the scroll_body tag; then the minimum-height step is
            // skipped.
            return findViewWithTag("scroll_body")
        }

    val scrollSpace: Int
        get() {
            val screenData = IntArray(2)
            bodyView?.getLocationInWindow(screenData)
            val scroll2Top = screenData[1]
            getLocationInWindow(screenData)
            val top = screenData[1]
            // Example: this view at window y 100 with height 800 and the body top at 500 gives
            // 400; a null bodyView leaves scroll2Top at 0, giving 900.
            val scrollSpace = top + height - scroll2Top
            return if (scrollSpace < 0) 0 else scrollSpace
        }

    override fun onFinishInflate() {
        // The body is looked up once here; a view tagged later is not picked up.
        bodyView = flowView
        post {
            scrollToDefault(this)
        }
        super.onFinishInflate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount > 0) {
            val scrollViewHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            // A body at least as tall as the viewport can be scrolled up until it covers the whole
            // view.
            bodyView?.minimumHeight = scrollViewHeight
            val root = getChildAt(0)
            // Example: a 1000px-high view with 200dp equal to 600px gets 400px of top padding;
            // left, right and bottom padding are reset to 0.
            root.setPadding(0, scrollViewHeight - resources.getDimensionPixelSize(R.dimen.content_200dp), 0, 0)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isTouchAboveContent(ev)) {
            // Returning false leaves the event unconsumed, so views behind this one can take it.
            return false
        }
        // An exception thrown while the parent handles the touch is printed and treated as not
        // handled.
        return try {
            super.onTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
