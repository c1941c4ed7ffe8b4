/*
 * Income line that hides itself for empty text. Otherwise it shows the text, sized and colored
 * through SpanTextHelper.
 */
package com.dradevio.doneorderui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.doneorderui.databinding.DoneOrderCompleteIncomeBinding
import com.dradevio.util.SpanTextHelper

class DoneOrderCompleteIncome(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var binding: DoneOrderCompleteIncomeBinding? = null

    init {
        binding = DoneOrderCompleteIncomeBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setIncomeText(text: String) {
        // Empty text collapses the whole view with GONE, so it takes no layout space. Any later
        // non-empty call makes it VISIBLE again.
        if (TextUtils.isEmpty(text)) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            // The size comes from content_16sp and the color from text_Color_FF8B03.
            val moreLayout = SpanTextHelper.getSizedTextByDp(
                context,
                text,
                R.dimen.content_16sp,
                R.color.text_Color_FF8B03,
                1
            )
            binding?.moreMoney?.also {
                it.text = moreLayout
            }
        }
    }

}
