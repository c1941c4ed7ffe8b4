/*
 * LinearLayout that lets a GridLineDrawer, configured from the same XML attributes, paint grid
 * lines over its own content after the normal onDraw.
 */
package com.dradevio.view.common

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class GridLineLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var impl: GridLineDrawer? = null

    private fun initImpl(context: Context, attrs: AttributeSet?) {
        impl = GridLineDrawer()
        impl!!.applyAttributes(context, attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        impl?.drawGrid(this, canvas)
    }

    init {
        initImpl(context, attrs)
        // LinearLayout skips onDraw by default, so the grid would not appear without this.
        setWillNotDraw(false)
    }
}
