/*
 * Scroll view that leaves unhandled any touch landing in the space above its first child's
 * content, and keeps that child at least as tall as itself.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.dradevio.view.common.FloatScrollView

class SgbOrderScrollView(context: Context?, attrs: AttributeSet?) : FloatScrollView(context!!, attrs) {
    private val childPaddingMargin: Int
        get() {
            val childCount = childCount
            var margin = 0
            if (childCount > 0) {
                val layout = getChildAt(0)
                // 0 when there is no child; otherwise the child's top plus its top padding, in
                // content coordinates.
                margin = layout.top + layout.paddingTop
            }
            return margin
        }

    private fun isTouchAboveChildren(playerUp: MotionEvent): Boolean {
        // Example: with a margin of 1080 and scrollY 300, touches above y = 780 are treated as
        // outside the content.
        return playerUp.y < childPaddingMargin - scrollY
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isTouchAboveChildren(ev)) {
            false
        } else try {
            super.onTouchEvent(ev)
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount > 0) {
            getChildAt(0).minimumHeight = MeasureSpec.getSize(heightMeasureSpec)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
