/*
 * A title bar with two inflated layers of the same height, status bar plus title height; the
 * second layer starts fully transparent and its alpha is set by callers, for example while content
 * scrolls. setTitleAlpha can remember a value that restoreAlpha later reapplies. Both back buttons
 * go to a single TitleClickListener. A view built with only a Context inflates nothing, so
 * alphaLayout stays null and the alpha calls have no effect.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.send.R

class SgbBaseTitleView : LinearLayout {
    private var alphaLayout: LinearLayout? = null
    /**
     * Last alpha stored through setTitleAlpha; it starts at 0, matching the initial transparency
     * of the second layer.
     */
    private var alpha = 0f
    private var titleClickListener: TitleClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        initViews(context)
    }

    private fun onBackButtonClicked(view: View) {
        if (titleClickListener != null) {
            titleClickListener!!.onTitleClick()
        }
    }

    private fun initViews(context: Context) {
        val statusBarHeight = AppUtils.getStatusBarHeight(context)
        val titleHeight = resources.getDimensionPixelOffset(R.dimen.sgb_title_height)
        // Example: a 72 px status bar plus a 132 px title gives both layers a height of 204 px;
        // the same params object is given to both.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + titleHeight
        )
        // Inflated with a null root and then added as a child, so the root's layout attributes in
        // the XML are not applied from a parent.
        val rootView = inflate(context, R.layout.view_sgb_title, null)
        addView(rootView)
        val topView = rootView.findViewById<LinearLayout>(R.id.ll_top_view)
        topView.layoutParams = layoutParams
        alphaLayout = rootView.findViewById<LinearLayout>(R.id.ll_top_view2)
        if (alphaLayout != null) {
            alphaLayout!!.layoutParams = layoutParams
        }
        if (alphaLayout != null) {
            alphaLayout!!.alpha = 0f
        }
        rootView.findViewById<View>(R.id.back_button)
            .setOnClickListener { view -> onBackButtonClicked(view) }
        rootView.findViewById<View>(R.id.back_button2)
            .setOnClickListener { view -> onBackButtonClicked(view) }
    }

    fun restoreAlpha() {
        if (alphaLayout != null) {
            alphaLayout!!.alpha = alpha
        }
    }

    /**
     * Passing false applies a temporary alpha without changing the value that restoreAlpha brings
     * back.
     */
    fun setTitleAlpha(alphaValue: Float, needStoreAlpha: Boolean) {
        if (needStoreAlpha) {
            this.alpha = alphaValue
        }
        if (alphaLayout != null) {
            alphaLayout!!.alpha = alphaValue
        }
    }

    fun setTitleClickCallBack(listener: TitleClickListener?) {
        titleClickListener = listener
    }

    interface TitleClickListener {
        fun onTitleClick()
    }
}
