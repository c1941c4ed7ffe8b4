/*
 * A horizontal title row that inflates its layout into itself and shows the filterTitle attribute
 * given in XML.
 */
package com.dradevio.homeother.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.homeorderview.R

class OrderFilterTitleView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private lateinit var titleView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.order_filter_order_view, this)
        titleView = findViewById(R.id.tv_filter_title)
        var title: String? = null
        // The title stays empty when no attributes are given or filterTitle is absent; the typed
        // array is recycled after reading.
        if (attrs != null) {
            val ta = context?.obtainStyledAttributes(attrs, R.styleable.OrderFilterTitleView)
            title = ta?.getString(R.styleable.OrderFilterTitleView_filterTitle)
            ta?.recycle()
        }
        titleView.text = title ?: ""
    }
}
