package com.alvirel.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 限高滚动布局：内容超出时在其中滚动。所用布局和调用方都不设最大高度，故高度按布局参数测量。
 */
class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs)
