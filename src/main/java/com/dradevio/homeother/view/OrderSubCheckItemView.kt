/*
 * Inflates one order-type item layout into a horizontal row and keeps its text view, so callers
 * set the label through bindText().
 */
package com.dradevio.homeother.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.homeorderview.R

class OrderSubCheckItemView : LinearLayout {
    var textView : TextView ? = null

    constructor(context: Context?) : this(context , null)

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        initView(context, attr)
    }

    private fun initView(context: Context?, attr: AttributeSet?) {
        this.orientation = HORIZONTAL
        // Passing this as root attaches the inflated layout as children of this view.
        LayoutInflater.from(context).inflate(R.layout.item_order_type_check , this)
        textView = findViewById(R.id.text)
    }

    fun bindText(text : CharSequence) {
        textView?.text = text
    }
}
