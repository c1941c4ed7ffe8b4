/*
 * Scroll container whose single child gets a top padding of nearly the full view height. This
 * leaves an empty band above the content card, with only a strip of the card showing at the
 * bottom. `onMeasure` sizes that padding and the tagged background view. `onFinishInflate` starts
 * the view scrolled halfway into the padding. Touches above the content's top edge fall through to
 * views beneath.
 */
package com.dradevio.freight.homeorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.milanix.beltanex.worker.view.ObserverScrollView
import com.dradevio.freight.homeorder.R

/**
 * 触摸点位于内容上方的空白区域时不消费事件，允许穿透给其他视图处理
 */
class GrabOrderScrollView(context: Context?, attrs: AttributeSet?) :
    ObserverScrollView(
        context!!, attrs
    ) {

    /**
     * 内容背景
     */
    private var flowView: View?=null

    /**
     * Event y is relative to this view, and the content's top edge sits at the child padding minus
     * `scrollY`. With a padding of 1000 px and `scrollY` 400, any touch above y=600 counts as
     * empty space.
     */
    private fun isInTopArea(event: MotionEvent): Boolean {
        return event.y < getChildPaddingMargin() - scrollY
    }

    /**
     * With no child this returns 0, so no touch inside the view counts as top area.
     */
    private fun getChildPaddingMargin(): Int {
        val count = this.childCount
        var yMargin = 0
        if (count > 0) {
            val v = this.getChildAt(0)
            yMargin = v.top + v.paddingTop
        }
        return yMargin
    }

    /**
     * Found by tag once in `onFinishInflate`; if no child carries the tag, `onMeasure` skips
     * resizing it.
     */
    private fun getFlowView(): View? {
        return findViewWithTag("scroll_body")
    }

    /**
     * The scroll is posted because padding is only set in the first measure, which runs after
     * inflation.
     */
    override fun onFinishInflate() {
        flowView = getFlowView()
        post {
            if (childCount > 0) {
                // Starts halfway into the empty band; e.g. a padding of 1400 px gives an initial
                // `scrollY` of 700.
                scrollTo(0, getChildAt(0).paddingTop / 2)
            }
        }
        super.onFinishInflate()
    }

    /**
     * Padding is set before `super.onMeasure`, so the child is measured with it. Example: at a
     * height of 1600 px and 195 px for 65dp, the padding is 1405 px, leaving 195 px of content
     * showing when unscrolled.
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val newHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (flowView != null) {
            // The background is made 11dp taller than the view, so it fills the screen once the
            // content is scrolled up.
            flowView!!.minimumHeight = resources.getDimensionPixelSize(R.dimen.content_11dp) + newHeight
        }
        if (childCount > 0) {
            val childY = newHeight
            val yMargin = childY - resources.getDimensionPixelSize(R.dimen.content_65dp)
            getChildAt(0).setPadding(0, yMargin, 0, 0)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Returning false in the top area leaves the event unconsumed; an exception from the base
     * handler is logged and treated the same way.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val isDoPerforate =
            isInTopArea(ev)
        return if (!isDoPerforate) {
            try {
                super.onTouchEvent(ev)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }
}
