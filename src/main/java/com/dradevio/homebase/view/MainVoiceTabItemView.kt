/*
 * A single tab cell that inflates its own layout into itself and shows a title with an optional
 * end icon, state-based title colours and a count badge whose visibility the caller chooses.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dradevio.homebase.R
import finals.view.XTextView

class MainVoiceTabItemView : RelativeLayout {
    private val titleView: XTextView
    private val countView: TextView

    /**
     * Passes null attributes to the two-argument constructor, so inflation and the view lookups
     * always run there.
     */
    constructor(context: Context?) : this(context,null)
    /**
     * Inflation has to come before findViewById, because the two child views only exist once the
     * layout has been attached to this cell.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_main_tab_view, this)
        titleView = findViewById(R.id.tv_item_tab)
        countView = findViewById(R.id.order_num)
    }

    fun setTitle(title: String, drawable: Int) {
        titleView.text = title
        // Passing 0 for a slot clears it, so only the relative end slot can carry an icon, and a
        // drawable of 0 removes any icon set earlier.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0)
    }

    fun setTitleStyle(textColor: String?, selectColor: String?) {
        titleView.setStateColors(textColor, selectColor)
    }

    /**
     * The state is a View visibility constant such as VISIBLE or GONE, and the text is written
     * even while the badge is hidden.
     */
    fun setCount(state: Int, countText: String?) {
        countView.visibility = state
        countView.text = countText
    }

    fun setEndDrawable(drawable: Int) {
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0)
    }
}
