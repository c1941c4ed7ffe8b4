/*
 * Vertical LinearLayout that inflates the smart_order_map_tip layout into itself from either
 * constructor. OrderMapView finds it by id in its own layout and only toggles its visibility.
 */
package com.dradevio.baseorder.mapview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.baseorder.R

/**
 * 地图上方的提示view
 *
 */
class SmartMapTipView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * Inflates with this view as parent and attaches the result, then forces vertical orientation
     * regardless of XML attributes.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.smart_order_map_tip, this)
        orientation = VERTICAL
    }
}
