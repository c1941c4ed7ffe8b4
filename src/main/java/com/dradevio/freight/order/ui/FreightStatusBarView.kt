/*
 * An empty LinearLayout whose minimum height equals the status bar height from DeviceInfo; the
 * layout editor preview skips this lookup.
 */
package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alvirel.common.DeviceInfo

class FreightStatusBarView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        if(!isInEditMode){
            minimumHeight = DeviceInfo.getStatusBarHeight(context)
        }
    }
}
