/*
 * Clickable text span that forwards taps to an optional `OnSpanClickListener`, where a null
 * listener ignores taps, and draws its range bold, underlined and in `spanColor`.
 */
package com.dradevio.baseorder.activity

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableRuleSpan(
    private val listener: AppealHelper.OnSpanClickListener?,
    private val spanColor: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (listener != null) {
            listener.onClick(widget)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = spanColor
        ds.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        ds.isUnderlineText = true
    }
}
