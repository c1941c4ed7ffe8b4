/*
 * Shows a row of five star views for a rating. init reads the starType attribute, inflates the
 * star layout and collects the five views in order, swapping in a white selector background when
 * the type is 1. setStar then marks the leading stars selected.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.baseorder.R

class StopByStarView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var stars: Array<View?>? = null

    fun getStarsView(): Array<View?>? {
        return stars
    }

    /**
     * setStar acts on whatever array is set here, including null slots, which it skips.
     */
    fun setStarsView(views: Array<View?>?) {
        stars = views
    }

    fun setStar(star: Int) {
        if (stars == null) return
        for (i in stars!!.indices) {
            if (stars!![i] != null) {
                // With setStar(3), stars 0 to 2 are selected and 3 to 4 are cleared; zero or a
                // negative count clears all, and anything above five selects all five.
                stars!![i]!!.isSelected = i < star
            }
        }
    }

    init {
        var type = 0
        if (attrs != null) {
            val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.StopByStarView)
            if (typedArray != null) {
                type = typedArray.getInt(R.styleable.StopByStarView_starType, 0)
                typedArray.recycle()
            }
        }
        orientation = HORIZONTAL
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.uu_stopby_star_view, this)
        val starId = intArrayOf(R.id.star_0, R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4)
        stars = arrayOfNulls(5)
        for (i in 0..4) {
            stars!![i] = findViewById(starId[i])
            if (type == 1) {
                stars!![i]?.setBackgroundResource(R.drawable.uu_stopby_star_white_selector)
            }
        }
    }
}
