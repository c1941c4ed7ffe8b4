/*
 * A single grid cell that shows one text and restyles it when its selected state changes.
 * setSelected replaces the text with a sized, coloured version built by SpanTextHelper from the
 * text wrapped in braces when selected, and with its plain string when not, then passes the state
 * to the superclass.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dradevio.homeorder.R
import com.dradevio.util.SpanTextHelper

class HomeOrderFollowItemView : RelativeLayout {

    /**
     * Null until the layout is inflated, or if the layout lacks the id.
     */
    var textView: TextView? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        val layoutId = R.layout.item_order_follow_check
        LayoutInflater.from(context).inflate(layoutId, this)
        textView = findViewById(R.id.text)
    }

    fun setDisplayText(text: CharSequence) {
        if (null != textView) {
            textView!!.text = text
        }
    }

    /**
     * Null or empty text is left untouched so a cell with no text is not restyled; the state is
     * still passed to the superclass in every case.
     */
    override fun setSelected(selected: Boolean) {
        textView?.let { tv ->
            tv.text
                ?.takeIf { m -> m.isNotEmpty() }
                ?.let { text ->
                    if (selected) {
                        tv.text = SpanTextHelper.getSizedTextByDp(
                            context,
                            "{$text}",
                            R.dimen.content_15sp,
                            R.color.text_Color_FF8B03,
                            1
                        )
                    } else {
                        // Converting to a plain string drops any span that was set while the cell
                        // was selected.
                        tv.text = text.toString()
                    }
                }
        }
        super.setSelected(selected)
    }
}
