/*
 * Turns a list of tip beans into inflated tag views and places them in rows that wrap when the
 * next tag would pass the content width. setTips rebuilds the children, and onMeasure counts the
 * rows to get the height. onLayout repeats the same row-break arithmetic to place each tag, so the
 * two methods must keep identical rules, and onLayout relies on the sizes onMeasure gave each
 * child.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.model.DynamicTipsBean
import com.dradevio.baseorder.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.util.AnalyticsUtil

/**
 * 动态提示标签的流式布局，超出宽度时自动换行
 */
class NotesViewGroup : ViewGroup {
    private var horizontalSpacing = 20
    private var verticalSpacing = 20
    var mContext: Context? = null

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        initialize(context)
    }

    /**
     * Both gaps become 6dp in pixels, replacing the field defaults of 20.
     */
    private fun initialize(context: Context) {
        mContext = context
        horizontalSpacing = DensityUtil.dp2px(context, 6f)
        verticalSpacing = DensityUtil.dp2px(mContext, 6f)
    }

    private fun createTipView(dynamicTipsBean: DynamicTipsBean): View {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.item_label_clolor, this, false)
        val diffColorBorder = view.findViewById<DifferenceColorBorder>(R.id.item_notes_ll)
        val icon = view.findViewById<View>(R.id.note_goodmoney_icon)
        val textview = view.findViewById<TextView>(R.id.item_notes_txt)
        textview.text = dynamicTipsBean.iconUrl
        if (!TextUtils.isEmpty(dynamicTipsBean.text)) {
            icon.visibility = VISIBLE
            ImageLoader
                .with(mContext)
                .load(icon, dynamicTipsBean.text)
        } else {
            icon.visibility = GONE
        }
        // A color stays 0, which is fully transparent, when its field is empty. All three parses
        // share one try, so if Color.parseColor throws on an unknown string, that color and any
        // later ones stay 0, while earlier ones keep their parsed values.
        var bgColor = 0
        var bdColor = 0
        var ttColor = 0
        try {
            if (!TextUtils.isEmpty(dynamicTipsBean.backgroundColor)) {
                bgColor = Color.parseColor(dynamicTipsBean.backgroundColor)
            }
            if (!TextUtils.isEmpty(dynamicTipsBean.borderColor)) {
                bdColor = Color.parseColor(dynamicTipsBean.borderColor)
            }
            if (!TextUtils.isEmpty(dynamicTipsBean.textColor)) {
                ttColor = Color.parseColor(dynamicTipsBean.textColor)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(mContext, e)
        }
        textview.setTextColor(ttColor)
        diffColorBorder.bgColor = bgColor
        diffColorBorder.borderColor = bdColor
        return view
    }

    fun setTips(tips: List<DynamicTipsBean?>?) {
        // Old tags are removed first, so each call replaces the whole set; a null list leaves the
        // group empty, and null entries are skipped.
        removeAllViews()
        if (tips != null) {
            for (i in 0 until tips.size) {
                val item = tips[i]
                if (item != null) {
                    addView(createTipView(item))
                }
            }
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val maxWidth = widthSize - paddingLeft - paddingRight
        var measureWidth = 0
        var measureHeight = 0
        val childCount = childCount
        var rcount = 1
        for (index in 0..<childCount) {
            val childView = getChildAt(index)
            // A spec of 0 means UNSPECIFIED mode, so each tag takes its preferred size whatever
            // the group width.
            childView.measure(0, 0)
            // A slot is the tag width plus the horizontal gap, so the trailing gap counts toward
            // the wrap test. Example: content width 300, gap 12, tags 100 wide give slots ending
            // at 112 and 224; the third reaches 336, over 300, so it starts row 2 with a running
            // width of 112. A first tag wider than the content also raises the row count.
            val widthHalf = childView.measuredWidth + horizontalSpacing
            measureWidth += widthHalf
            if (measureWidth > maxWidth) {
                rcount++
                measureWidth = widthHalf
            }
            // Uses only the last child's height. For 2 rows of 40px tags with a 12px gap, the
            // height is 40 + 52 = 92 plus vertical padding; with no children it stays 0.
            measureHeight =
                childView.measuredHeight +
                paddingTop +
                paddingBottom +
                (rcount - 1) * (childView.measuredHeight + verticalSpacing)
        }
        setMeasuredDimension(widthSize, measureHeight)
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        val cl = paddingLeft
        val ct = paddingTop
        val maxWidth = r - l - paddingLeft - paddingRight
        var measureWidth = 0
        var rcount = 1
        for (index in 0..<childCount) {
            val childWidth = getChildAt(index).measuredWidth
            val childHeight = getChildAt(index).measuredHeight
            val widthHalf = childWidth + horizontalSpacing
            measureWidth += widthHalf
            if (measureWidth > maxWidth) {
                rcount++
                measureWidth = widthHalf
            }
            val childl = cl + measureWidth - widthHalf
            // childt holds the bottom edge and childb the top, so layout receives childb first. A
            // row-2 tag 40px high with a 12px gap spans paddingTop + 52 to paddingTop + 92.
            val childt = ct + (childHeight + verticalSpacing) * (rcount - 1) + childHeight
            val childr = childl + childWidth
            val childb = childt - childHeight
            getChildAt(index).layout(childl, childb, childr, childt)
        }
    }
}
