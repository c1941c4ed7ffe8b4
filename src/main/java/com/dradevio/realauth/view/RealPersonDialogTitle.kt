/*
 * Builds the horizontally scrolling step header from a list of BaseItem entries. showTitles clears
 * the old content and inflates one title view per item into a new
 * RealPersonDialogTitleLinearLayout. It tags each view with its zero-based position and styles it
 * by whether it is the current index and by the item's count. The parent RealPersonDialogTitleMask
 * then sizes those views in onMeasure and draws edge masks when showMask is set. After the layout
 * is attached, a posted scrollToCurrent finds the view tagged with current and scrolls toward it.
 */
package com.dradevio.realauth.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.realauth.R
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.AnalyticsUtil
import item.BaseItem

class RealPersonDialogTitle(context: Context?, attrs: AttributeSet?) : RealPersonDialogTitleMask(context, attrs) {
    /**
     * Zero-based index of the highlighted item, set by showTitles. scrollToCurrent matches it
     * against the boxed Int tags set with setTag(i - 1).
     */
    var current = 0

    /**
     * 滚定到 当前 未完成 或 正在处理item
     */
    fun scrollToCurrent() {
        var cureentView: View? = null
        try {
            cureentView = findViewWithTag(current)
        } catch (e: Exception) {
            // On failure the view stays null, so the error is only reported and no scroll happens.
            AnalyticsUtil.reportError(context, e)
            e.printStackTrace()
        }
        cureentView?.run {
            // Scrolls so half of the previous item stays visible. For example, a target with left
            // 600 and width 300 scrolls to x 450.
            val startX = left - width / 2
            this@RealPersonDialogTitle.scrollTo(startX, 0)
        }
    }

    fun showTitles(list: List<BaseItem>, index: Int) {
        current = index
        // HorizontalScrollView accepts only one direct child, so the old layout must be removed
        // before the new one is added.
        removeAllViews()
        val layout = RealPersonDialogTitleLinearLayout(context)
        layout.setBackgroundResource(R.color.transparent)
        layout.orientation = LinearLayout.HORIZONTAL
        // Masks appear only for more than three items, the same threshold at which onMeasure makes
        // the items narrower than an even split.
        showMask = list.size > 3
        val parms = WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        var i = 0
        for (item in list) {
            // i is one-based. i - 1 is the position used for the tag and for the comparison with
            // index, while i itself is the number shown in the badge.
            i++
            val contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_real_person_title, null)
            contentView.setTag(i - 1)

            val rule1 = contentView.findViewById<TextView>(R.id.tv_real_tip_1)
            rule1.text = item.title
            if (index == i - 1) {
                rule1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                rule1.setTextColor(
                    ColorUtil.getColor(
                        getContext(),
                        R.color.text_Color_333333
                    )
                )
            } else {
                rule1.setTextColor(
                    ColorUtil.getColor(
                        context,
                        R.color.text_Color_999999
                    )
                )
                rule1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            val rule1_view = contentView.findViewById<TextView>(R.id.view_real_1)
            // A count of 0 gives a numbered badge whose selector is selected for the current item.
            // A count of -1 shows the notice icon with no text. Any other count shows the
            // completed icon.
            if (item.count == 0) {
                rule1_view.setBackgroundResource(R.drawable.real_person_dialog_title_icon_selector)

                if (index == i - 1) {
                    rule1_view.isSelected = true
                    rule1_view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    rule1_view.isSelected = false
                    rule1_view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                rule1_view.text = i.toString()
            } else if (item.count == -1) {
                rule1_view.text = ""
                rule1_view.setBackgroundResource(R.drawable.icon_real_notice)
            } else {
                rule1_view.text = ""
                rule1_view.setBackgroundResource(R.drawable.icon_real_completed)
            }
            layout.addView(contentView, parms)
        }
        addView(
            layout, WindowManager.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT
            )
        )
        // Posting defers the scroll until after layout, when left and width hold measured values;
        // before that they would still be zero.
        post { scrollToCurrent() }
    }
}
