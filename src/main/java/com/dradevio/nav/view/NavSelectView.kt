/*
 * A tab-like item that inflates view_nav_select into itself at full size and exposes two calls:
 * setNavSelect toggles the selected state of the layout and label and shows or hides the underline
 * view, and setText sets the label.
 */
package com.dradevio.nav.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.nav.R

class NavSelectView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null
) : LinearLayout(mContext, attrs) {
    private var navLayout: View? = null
    private var navLine: View? = null
    private var navText: TextView? = null

    init {
        initView()
    }

    private fun initView() {
        // With a null root, the XML root's layout params are not applied, so explicit MATCH_PARENT
        // params are given to addView below.
        val main: View = LayoutInflater.from(mContext).inflate(R.layout.view_nav_select, null)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(main, params)
        navLayout = main.findViewById(R.id.ll_nav)
        navLine = main.findViewById(R.id.view_nav)
        navText = main.findViewById(R.id.tv_nav)
    }

    fun setNavSelect(select: Boolean) {
        if (select) {
            navLayout?.isSelected = true
            navLine?.visibility = VISIBLE
            navText?.isSelected = true
        } else {
            navLayout?.isSelected = false
            // GONE rather than INVISIBLE, so the unselected underline takes no space.
            navLine?.visibility = GONE
            navText?.isSelected = false
        }
    }

    fun setText(title: String?) {
        navText?.text = title
    }
}
