/*
 * Shows the start-point row. It inflates its layout once and fills in the distance, the address
 * and an optional sub-address in bindData.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.homebase.R

/**
 * 类描述：起点view
 *
 */
@StabilityInferred(parameters = 0)
class OrderPackageStart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Set by bindViews during init. bindData dereferences them with !!, so the layout must provide
     * each id.
     */
    private var distanceView: TextView? = null
    private var contentView: TextView? = null
    private var subContentView: TextView? = null

    init {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.include_order_package, this)
        bindViews()
    }

    private fun bindViews() {
        distanceView = findViewById(R.id.distance_text)
        contentView = findViewById(R.id.content)
        subContentView = findViewById(R.id.sub_content)
    }

    fun bindData(distance: CharSequence?, content: CharSequence?, subContent: CharSequence?) {
        distanceView!!.text = distance
        contentView!!.text = content

        // A null or empty sub-address hides its line, and a non-empty one sets visibility back to
        // VISIBLE, so the view can be rebound for a different order.
        if (TextUtils.isEmpty(subContent)) {
            subContentView!!.visibility = GONE
        } else {
            subContentView!!.visibility = VISIBLE
            subContentView!!.text = subContent
        }
    }
}
