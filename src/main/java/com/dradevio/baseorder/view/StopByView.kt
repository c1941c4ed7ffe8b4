/*
 * Wraps a star row in one of two layouts, chosen by the stopStyle attribute: 0, which is also the
 * default, inflates uu_stopby_view and any other value inflates uu_stopby_view1. setStar hides the
 * view for a count of zero or less and passes the count to the StopByStarView found under
 * star_view.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.baseorder.R

class StopByView : LinearLayout {
    private var starView: StopByStarView? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        var stopByStyle = 0
        if (attrs != null) {
            val obtain = context?.obtainStyledAttributes(attrs, R.styleable.StopByView)
            if (obtain != null) {
                stopByStyle = obtain.getInt(R.styleable.StopByView_stopStyle, 0)
                obtain.recycle()
            }
        }
        if (stopByStyle == 0) {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.uu_stopby_view, this)
        } else {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.uu_stopby_view1, this)
        }
        val tips: TextView = this.findViewById(R.id.tips)
        // Stays null if the chosen layout has no star_view, and setStar then only changes
        // visibility.
        starView = findViewById(R.id.star_view)
    }

    fun setStar(star: Int) {
        // The count is still passed on when hidden, so the stars are cleared for zero or less.
        visibility = if (star > 0) {
            VISIBLE
        } else {
            GONE
        }
        starView?.setStar(star)
    }
}
