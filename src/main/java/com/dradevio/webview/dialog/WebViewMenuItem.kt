/*
 * Vertical list view that rebuilds one inflated row per title on each update and reports the
 * tapped row's 0-based position to a single callback.
 */
package com.dradevio.webview.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.webview.R

class WebViewMenuItem(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs), View.OnClickListener {
    private var callback: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        // In the layout editor, three sample titles fill the preview so it is not empty.
        if (isInEditMode) {
            update(arrayOf("标题1", "标题2", "标题3"))
        }
    }

    override fun onClick(v: View?) {
        // Each row stores its position as an Int tag; a click on a view without an Int tag is
        // ignored.
        val index = v?.tag as? Int ?: return
        callback?.invoke(index)
    }

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    /**
     * 更新菜单项
     *
     * @param cntList 菜单标题
     */
    fun update(cntList: Array<String>?) {
        // Old rows are removed first, so a null or empty array leaves the list empty; for titles A
        // and B the rows get tags 0 and 1.
        removeAllViews()

        val lp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cntList?.let {
            var index = 0
            for (cnt in it) {
                val v =
                    LayoutInflater.from(context).inflate(R.layout.dialog_web_menu_item, null)
                v.setOnClickListener(this)
                v.tag = index
                (v.findViewById<View>(R.id.item) as TextView).text = cnt
                addView(v, lp)
                index++
            }
        }
    }
}
