/*
 * Reports each scroll position change to at most one listener, after NestedScrollView has handled
 * it; setOnScrollChangedListener replaces that listener, and passing null removes it.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

open class ObserverScrollView : NestedScrollView {
    private var scrollListener: OnScrollChangedListener? = null

    interface OnScrollChangedListener {
        fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    /**
     * This is the only constructor, so creating the view from code needs an AttributeSet argument,
     * which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY)
        scrollListener?.onScrolled( scrollX,  scrollY,  oldX,  oldY)
    }

    fun setOnScrollChangedListener(listener: OnScrollChangedListener?) {
        scrollListener = listener
    }
}
