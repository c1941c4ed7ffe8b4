/*
 * Stacks one grid of menu items per menu group, top to bottom, and rebuilds every child on each
 * setFunctions call. Each grid reports taps back to this view, whose onItemClick is open and
 * empty, so taps have no effect unless a subclass overrides it.
 */
package com.dradevio.freight.self.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alnodor.ui.DynamicView
import app.menu.MenuState
import app.menu.MenuState.MenuItem

open class FreightSelfAllFunction(
    context: Context?, attrs: AttributeSet?
) : LinearLayout(context, attrs),
    DynamicView.OnItemClickListener<MenuItem> {
    init {
        orientation = VERTICAL
    }

    fun setFunctions(menuList: List<MenuState>){
        // Clearing first makes repeated calls replace the grids instead of appending to them, and
        // an empty list leaves the view empty.
        removeAllViews()
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        for (m in menuList) {
            val cell = FreightSelfFunction(context)
            cell.setBackgroundResource(R.drawable.rect_ffffff_6dp)
            cell.setOnItemClick(this)
            // A group whose items are null or empty still adds a cell, because setItems ignores
            // such lists.
            cell.setItems(m.items)
            addView(cell, params)
        }
    }

    override open fun onItemClick(position: Int, view: DynamicView<MenuItem>?) {

    }

}
