/*
 * Sends every image-load callback from DrawableTarget to the held LinearLayout's background, so
 * the placeholder, error and final images replace one another there. Each callback does nothing
 * while linearLayout is null.
 */
package com.alnodor.ui.view

import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import com.dradevio.lib.imageloader.DrawableTarget

/**
 * 自定义LinearLayoutTarget
 */
class LinearLayoutTarget(var linearLayout: LinearLayout?) : DrawableTarget() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A null error drawable leaves the current background in place.
        if (linearLayout != null && errorDrawable != null) {
            linearLayout!!.setBackground(errorDrawable)
        }
    }

    override fun onLoadStarted(placeholderDrawable: Drawable?) {
        if (linearLayout != null && placeholderDrawable != null) {
            linearLayout!!.setBackground(placeholderDrawable)
        }
    }

    override fun onResourceReady(resource: Drawable) {
        if (linearLayout != null) linearLayout!!.setBackground(resource)
    }
}
