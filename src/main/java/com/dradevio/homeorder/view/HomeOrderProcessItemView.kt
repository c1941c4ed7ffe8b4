/*
 * Lays out a horizontal row of process steps, each inflated from a shared item layout with an
 * icon, a caption and a trailing arrow. Subclasses call renderItems with a list of
 * ProcessItemBean, which replaces every child with a freshly inflated item and keeps the list in
 * processItemBeans. onMeasure then overwrites each child's width so that up to five items split
 * the available width evenly, and only after that does normal LinearLayout measuring run.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntRange
import com.dradevio.homeorder.R
import com.dradevio.support.lib.ColorUtil
import kotlin.math.min

open class HomeOrderProcessItemView<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Data for one step: imageLevel is annotated to lie in LEVEL_MIN..LEVEL_MAX and is applied as
     * the drawable level of imageResId, and data is carried along but never read in this class.
     */
    class ProcessItemBean<T>(
        var imageResId: Int,
        @param:IntRange(
            from = 1.toLong(), to = 2.toLong()
        ) var imageLevel: Int,
        var bottomText: String,
        var textColorRes: Int, var data: T?
    ) {
        /**
         * Starts as true for every new bean; set it to false to hide that item's right arrow.
         */
        var isArrowVisible: Boolean

        init {
            isArrowVisible = true
        }

        companion object{
            const val LEVEL_MIN = 1
            const val LEVEL_MAX = 2
        }
    }

    protected var processItemBeans: List<ProcessItemBean<T>> = ArrayList()

    init {
        orientation = HORIZONTAL
    }

    protected fun renderItems(processItemBeans: List<ProcessItemBean<T>>) {
        this.processItemBeans = processItemBeans
        // Children are removed before the empty check, so an empty list leaves the row blank
        // rather than showing stale items.
        removeAllViews()
        if (processItemBeans.isEmpty()) {
            return
        }
        // A single LayoutParams instance is shared by every child, so the width that onMeasure
        // writes lands on the same object for all items.
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        for (bean in processItemBeans) {
            val itemView = inflate(
                this.context, R.layout.item_home_order_detail_process, null
            )
            itemView.setLayoutParams(layoutParams)
            val iconView=itemView.findViewById<ImageView>(R.id.img_icon)
            val bottomTextView=itemView.findViewById<TextView>(R.id.tv_bottom)
            val rightArrowView=itemView.findViewById<ImageView>(R.id.img_right_arrow)
            iconView.setImageResource(bean.imageResId)
            iconView.setImageLevel(bean.imageLevel)
            bottomTextView.setText(bean.bottomText)
            // textColorRes is a color resource id, resolved to a color value through ColorUtil.
            bottomTextView.setTextColor(ColorUtil.getColor(context, bean.textColorRes))
            rightArrowView.visibility = if (bean.isArrowVisible) VISIBLE else GONE
            addView(itemView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = getChildCount()
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (childCount > 0) {
            // For example, a width of 1080 with 3 children gives 360 each; with 7 children the
            // divisor stops at 5, giving 216 each, so the row is 1512 wide, more than the measured
            // width.
            val itemWidth = width / min(5, childCount)
            for (i in 0..<childCount) {
                val childView = getChildAt(i)
                val layoutParams = childView.getLayoutParams()
                layoutParams.width = itemWidth
            }
        }
        // The widths are written before super.onMeasure, so the standard pass measures the
        // children at itemWidth.
        super.onMeasure(
            widthMeasureSpec, heightMeasureSpec
        )
    }
}
