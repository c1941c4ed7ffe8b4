/*
 * Arranges children from left to right and starts a new row when the next child, plus its
 * horizontal margins, would not fit in the width inside the padding. onMeasure measures each child
 * and, for a dimension that is not EXACTLY, reports the content size of the rows plus padding.
 * onLayout then repeats the same wrapping rule with the measured sizes and places each row below
 * the previous one. Children that are GONE take no space. Each child's layout params are cast to
 * MarginLayoutParams.
 */
package com.veltavia.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

@Suppress("unused")
class FlowLayout : ViewGroup {
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Children inflated from XML get MarginLayoutParams here, so the casts in onMeasure and
     * onLayout succeed for them.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Both lists are rebuilt from scratch at the start of each onLayout, and index i of rowHeights
     * belongs to row i of rows.
     */
    private val rows: MutableList<MutableList<View>> = mutableListOf()
    private val rowHeights: MutableList<Int> = mutableListOf()

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        rows.clear()
        rowHeights.clear()
        val width = width
        var lineWidth = 0
        var lineHeight = 0
        var lineViews = mutableListOf<View>()
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            val params = child.layoutParams as MarginLayoutParams
            val childW = child.measuredWidth
            val childH = child.measuredHeight
            // 换行
            if (lineWidth + childW + params.leftMargin + params.rightMargin > width - paddingLeft - paddingRight) {
                rowHeights.add(lineHeight)
                rows.add(lineViews)
                lineWidth = 0
                lineHeight = childH + params.topMargin + params.bottomMargin
                lineViews = mutableListOf()
            }
            lineWidth += childW + params.leftMargin + params.rightMargin
            lineHeight = Math.max(lineHeight, childH + params.topMargin + params.bottomMargin)
            lineViews.add(child)
        }
        // The row still open when the loop ends is never closed inside the loop, so it is added
        // here.
        rowHeights.add(lineHeight)
        rows.add(lineViews)
        var left = paddingLeft
        var top = paddingTop
        val lineCount = rows.size
        for (iLine in 0 until lineCount) {
            lineViews = rows[iLine]
            lineHeight = rowHeights[iLine]
            val size = lineViews.size
            for (i in 0 until size) {
                val child = lineViews[i]
                if (child.visibility == GONE) {
                    continue
                }
                val lc = child.layoutParams as MarginLayoutParams
                // The left margin offsets only this child's position. The advance below adds both
                // margins so the next child starts past this child's right margin.
                val lc2 = left + lc.leftMargin
                val tc = top + lc.topMargin
                val rc = lc2 + child.measuredWidth
                val bc = tc + child.measuredHeight
                child.layout(lc2, tc, rc, bc)
                left += child.measuredWidth + lc.rightMargin + lc.leftMargin
            }
            left = paddingLeft
            // Each row is as tall as its tallest child including vertical margins. Every child is
            // placed at the row top plus its own top margin, so all children in a row are
            // top-aligned.
            top += lineHeight
        }
    }

    /**
     * mode = EXACTLY 时直接使用给定尺寸；否则将所有child按行摆放，计算实际需要的内容尺寸（含 padding）并回传。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 1)	首先获取viewgroup测量模式和具体尺寸
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // 2)	根据child的测量模式和具体值得到测量规格measurespec并调用其measure函数
        // 实际尺寸记录值
        val childCount = childCount;
        // 内容宽度，当不需要得到具体值时，仅关注内容
        var preferWidth = 0
        // 内容高度，当不需要得到具体值时，仅关注内容
        var preferHeight = 0
        // 当前行已占用的宽度和高度
        var lineWidthUses = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                // When the last child is GONE, the closing step at the end of the loop is skipped
                // for it, so the open row is closed here instead.
                if (i == childCount - 1) {
                    preferWidth = max(lineWidthUses, preferWidth)
                    preferHeight += lineHeight
                }
                continue
            }
            //1 调用测量
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val layoutParams = child.layoutParams as MarginLayoutParams
            //获取该child占用尺寸，包括margin
            val childWth = lineWidthUses + child.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
            val childHeight = child.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
            // This is the same wrapping test as in onLayout, so the rows measured here match the
            // rows laid out later.
            if (childWth > widthSize - paddingLeft - paddingRight) {
                //换行
                preferWidth = max(preferWidth, lineWidthUses)
                preferHeight += lineHeight
                //重置值
                lineHeight = childHeight
                // A wrapped child opens the new row, so the row's width and height start from this
                // child alone.
                lineWidthUses = child.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            } else {
                lineHeight = max(lineHeight, childHeight)
                lineWidthUses = childWth
            }
            if (i == childCount - 1) {
                preferWidth = max(lineWidthUses, preferWidth);
                preferHeight += lineHeight;
            }
        }

        // For AT_MOST and UNSPECIFIED, the content size plus padding is reported without clamping
        // it to the given size. Rows 40 and 50 tall with 8 of top and bottom padding give a height
        // of 106.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = preferWidth + paddingLeft + paddingRight
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = preferHeight + paddingTop + paddingBottom
        }
        setMeasuredDimension(widthSize, heightSize)
    }
}
