/*
 * Shows an order remark as a styled line that starts with a label, and hides itself entirely when
 * the remark is empty. bindModel and setNote both end in updateNoteText, which sets the visibility
 * and the text, and runs the parent's linkify step only for special orders.
 */
package com.dradevio.baseorder.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.milanix.beltanex.worker.model.BaseOrderModel
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.R
import com.dradevio.util.SpanTextHelper

class NormalNoteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinkTextView(context, attrs) {

    /**
     * True only for an OrderModel whose orderType is 255; a null model or any other model type
     * gives false.
     */
    private fun isSpecialOrder(baseOrderModel: BaseOrderModel?): Boolean {
        return baseOrderModel is OrderModel &&
            baseOrderModel.orderType == 255
    }

    private fun updateNoteText(note: String?, isSpecialOrder: Boolean = false) {
        if (TextUtils.isEmpty(note)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val text = "{" + "备注：" + "}" + (note ?: "")
            val styledText: CharSequence = SpanTextHelper.getSizedTextByDp(
                context, text, R.dimen.content_15sp, R.color.text_Color_FE6601, 1,
            )
            // Clearing autoLinkMask must happen before setText, because TextView applies
            // auto-linking when text is set; outside an Activity, no automatic links are created.
            if (context !is Activity) {
                autoLinkMask = 0
            }
            setText(styledText)
            if (isSpecialOrder) {
                linkify(this)
            }
        }
    }

    fun bindModel(baseOrderModel: BaseOrderModel?) {
        setNote(baseOrderModel?.remark ?: "", isSpecialOrder(baseOrderModel))
    }

    fun setNote(note: String, isSpecialOrder: Boolean) {
        updateNoteText(note, isSpecialOrder)
    }
}
