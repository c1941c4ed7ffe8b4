/*
 * Inflates a vertical, centered layout and keeps its red-dot child so callers can toggle it with
 * setRedDotVisible. The reference is filled in init, before any caller can reach it.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.dradevio.baseorder.R

/**
 * 聊天 Tips 视图控件，带有提示红点。
 */
class ChatTipsView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var redDotView: View? = null

    init {
        inflate(context, R.layout.order_chat_tips_view, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        redDotView = findViewById(R.id.tv_red_point)
    }

    /**
     * 设置提示红点是否可见。
     *
     * @param visible true 显示提示点，false 隐藏
     */
    fun setRedDotVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space. If the child was not
        // found, the call does nothing.
        redDotView?.visibility = if (visible) VISIBLE else GONE
    }
}
