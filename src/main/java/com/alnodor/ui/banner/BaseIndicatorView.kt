/*
 * Builds a centered row of dot images matching the banner's pages. setIndicator rebuilds one dot
 * per page and hides the row for one page or none. selectDot sets exactly one dot as selected so
 * the selector drawable can show it.
 */
package com.alnodor.ui.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradevio.ui.R
import java.util.ArrayList

/**
 * 图片切换导航点 控件
 */
class BaseIndicatorView : LinearLayout {

    /**
     * 各个指示器对象
     */
    private val dots: MutableList<ImageView> = ArrayList()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * 根据 position 参数所处于的位置 进行指示器的展示
     */
    fun selectDot(position: Int) {
        if (dots.size > 0) {
            // The modulo maps any position into range, so position 5 with 3 dots selects index 2.
            // With no dots, nothing happens.
            val index = position % dots.size
            dots.onEachIndexed { i, dot ->
                dot.isSelected = i == index
            }
        }
    }

    /**
     * 根据 轮播图 页面数量 生成指示器
     * @param dotCount 生成指示器个数
     */
    fun setIndicator(dotCount: Int) {
        removeAllViews()
        dots.clear()
        if (dotCount <= 1) {
            visibility = GONE
        } else {
            visibility = VISIBLE
        }
        for (i in 0 until dotCount) {
            val dot = ImageView(context)
            dots.add(dot)
            dot.setImageResource(R.drawable.selector_banner_indicator)
            // Each dot's width comes from this dimension, and its height wraps its image.
            val indicatorSize = resources.getDimension(R.dimen.content_8dp).toInt()
            addView(dot, LayoutParams(indicatorSize, LayoutParams.WRAP_CONTENT))
        }
    }

}
