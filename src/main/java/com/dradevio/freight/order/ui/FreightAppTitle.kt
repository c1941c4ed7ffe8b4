package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Fades its background and adds nothing else. The 0..1 alpha is scaled to 0..255 on a mutated
 * drawable, and failures are printed instead of thrown.
 */
class FreightAppTitle(context: Context?, set: AttributeSet?) : LinearLayout(
    context, set
) {

    fun setAppbarAlpha(alpha: Float) {
        val background = background
        if (background != null) {
            try {
                background.mutate().alpha = (alpha * 255).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
