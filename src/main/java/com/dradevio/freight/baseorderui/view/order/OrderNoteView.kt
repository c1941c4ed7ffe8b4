/*
 * Shows one order note as styled text and hides itself when the note is empty.
 */
package com.dradevio.freight.baseorderui.view.order

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dradevio.freight.baseorderui.R
import com.dradevio.util.SpanTextHelper

/**
 * 下单备注View
 */
class OrderNoteView constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * 设置备注
     */
    fun setNote(note: String) {
        // An empty note hides the view without clearing its old text. Otherwise the note is
        // prefixed with "{备注：}", braces included as written, and passed to SpanTextHelper with the
        // 14sp dimen and the CC6600 colour resource.
        if (TextUtils.isEmpty(note)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            text = SpanTextHelper.getSizedTextByDp(
                context,
                "{备注：}${note}"
                ,R.dimen.content_14sp,
                R.color.text_Color_CC6600,
                1
            )
        }
    }
}
