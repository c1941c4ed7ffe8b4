/*
 * Shows one rule line whose text is restyled each time its selected state changes.
 */
package com.dradevio.homeother.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dradevio.homeorderview.R
import com.dradevio.util.SpanTextHelper

class OrderRuleCheckItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    private var textView: TextView? = null

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.order_rule_check_item, this)
        textView = findViewById(R.id.text)
    }

    fun setRuleText(text: CharSequence) {
        textView?.text = text
    }

    /**
     * Selection restyles the current text. When selected, the text is wrapped in braces and passed
     * to SpanTextHelper with the 14sp dimension and the color resource. When deselected, it is
     * replaced by its plain string, dropping any spans. Empty text is left alone, and super is
     * still called so the selected state updates either way.
     */
    override fun setSelected(selected: Boolean) {
        textView?.apply {
            val text = text
            if (!text.isNullOrEmpty()) {
                if (selected) {
                    setText(
                        SpanTextHelper.getSizedTextByDp(
                            this@OrderRuleCheckItemView.context,
                            "{$text}",
                            R.dimen.content_14sp,
                            R.color.text_Color_FF8B03,
                            1
                        )
                    )
                } else {
                    setText(text.toString())
                }
            }
        }
        super.setSelected(selected)
    }
}
