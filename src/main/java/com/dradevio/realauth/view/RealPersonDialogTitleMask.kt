/*
 * HorizontalScrollView base class that sizes the items inside its single LinearLayout child and
 * paints masks at both visible edges. onMeasure rewrites each item's layout width before the
 * normal measure pass. onDrawForeground paints the masks after the content so they sit on top.
 * Subclasses turn the masks on or off through showMask.
 */
package com.dradevio.realauth.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.dradevio.realauth.R
import com.dradevio.support.lib.ColorUtil

/**
 * 头部滚定控件
 */
open class RealPersonDialogTitleMask(context: Context?, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    // for mask
    var maskDrawableLeft: Drawable? = null
    var maskDrawableRight: Drawable? = null
    /**
     * Defaults to true. RealPersonDialogTitle sets it again on each showTitles call.
     */
    var showMask = true

    init {
        context?.run {
            loadMaskDrawables(this)
        }
    }

    private fun drawMask(canvas: Canvas) {
        if (showMask) {
            canvas.save()
            // The canvas uses scrolled content coordinates, so translating by scrollX pins the
            // mask to the visible left edge.
            canvas.translate(scrollX.toFloat(), 0f)
            maskDrawableLeft?.draw(canvas)
            canvas.restore()
            canvas.save()
            maskDrawableRight?.run {
                val rightx = scrollX + width
                // Aligns the right mask with the visible right edge. For example, scrollX 200,
                // width 1000 and a 60-pixel mask give a translate of 1140.
                canvas.translate((rightx - intrinsicWidth).toFloat(), 0f)
                draw(canvas)
            }
            canvas.restore()
        }
    }

    private fun loadMaskDrawables(context: Context) {
        maskDrawableLeft = ColorUtil.getDrawable(context, R.drawable.icon_real_mask)
        maskDrawableLeft?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        maskDrawableRight = ColorUtil.getDrawable(context, R.drawable.icon_real_mask_right)
        maskDrawableRight?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        drawMask(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val totalWidth = MeasureSpec.getSize(widthMeasureSpec)
        // A zero size, as from an unspecified spec, skips the resizing. An empty inner layout
        // never enters the loop, so the division by childCount is never reached.
        if (childCount > 0 && totalWidth > 0) {
            getChildAt(0)?.run {
                if (this is LinearLayout) {  // 找到 LinearLayout
                    val childCount = childCount  // 子view数量
                    for (i in 0 until childCount) {
                        getChildAt(i).run {
                            // With totalWidth 1080 and 5 items, each item is (1080 - 30) / 3 =
                            // 350, so about three fit and the rest scroll. With 2 items, each is
                            // 540.
                            if (childCount > 3) {
                                layoutParams.width = (totalWidth - 30) / 3
                            } else {
                                // 平均分配，最多显示三项
                                layoutParams.width = totalWidth / childCount
                            }
                        }
                    }
                }
            }
        }
        // The widths are set before super.onMeasure so this same pass already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
