/*
 * A NestedScrollView that ignores touches in the area above its first child, returning false for
 * them from onTouchEvent. It also forces that child to be taller than the viewport, so the content
 * can always be scrolled.
 */
package com.dradevio.baseorder.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.dradevio.baseorder.R

class WaitOrderScrollView : NestedScrollView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var result = false
        // Example: a child top of 600 and a scrollY of 200 leave touches with y below 400
        // unhandled. Exceptions from the base handler are also turned into false.
        if (!isTouchAboveContent(ev)) {
            try {
                result = super.onTouchEvent(ev)
            } catch (e: Exception) {
            }
        }
        return result
    }

    private fun isTouchAboveContent(event: MotionEvent): Boolean {
        val yF = event.y
        return yF < getScrollPadding() - scrollY
    }

    private fun getScrollPadding(): Int {
        return if (childCount > 0) {
            getChildAt(0).top
        } else 0
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount > 0) {
            val height: Int = MeasureSpec.getSize(heightMeasureSpec)
            measureChildren(widthMeasureSpec, heightMeasureSpec)
            val child = getChildAt(0)
            if (child.height < height) {
                // child.height is the last laid-out height, which is 0 on the first pass; the
                // extra content_15dp keeps the minimum above the available height.
                child.minimumHeight =
                    height + resources.getDimensionPixelOffset(R.dimen.content_15dp)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
