/*
 * Lets a single-line TextView run its marquee without real focus, because isFocused reports true
 * while ellipsizeEnd is false.
 */
package com.alnodor.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 实现跑马灯效果的TextView
 * 重点是可以用来做跑马灯效果，重写了isFocused()方法
 */
class MarqueeTextView(context: Context?, attrs: AttributeSet?) :
    AppCompatTextView(context!!, attrs) {

    /**
     * While this is false, isFocused always returns true; while it is true, isFocused returns the
     * view's real focus.
     */
    private var ellipsizeEnd = false

    /**
     * 显示省略号
     */
    fun showEllipsis() {
        ellipsizeEnd = true
        // Only sets the end ellipsis and does not clear focus, so the marquee stops only if the
        // view is not really focused.
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * 停止跑马灯效果
     */
    public override fun stopMarquee() {
        // Clearing focus makes the real focus false, so isFocused returns false and the marquee
        // stops. The ellipsize mode stays MARQUEE.
        ellipsizeEnd = true
        clearFocus()
    }

    /**
     * 启动跑马灯效果
     */
    public override fun startMarquee() {
        ellipsizeEnd = false
        ellipsize = TextUtils.TruncateAt.MARQUEE
    }

    override fun isFocused(): Boolean {
        return if (!ellipsizeEnd) true else super.isFocused()
    }

}
