/*
 * Sends every image-load callback from DrawableTarget to the held BackgroundFrameLayout through
 * setPicDrawable, so the placeholder, error and final images all fill the same picture slot. Each
 * callback does nothing while frameLayout is null.
 */
package com.alnodor.ui.view

import android.graphics.drawable.Drawable
import com.dradevio.lib.imageloader.DrawableTarget
import com.dradevio.viewlib.BackgroundFrameLayout

/**
 * 自定义FrameLayoutTarget
 */
class FrameLayoutTarget(var frameLayout: BackgroundFrameLayout?) : DrawableTarget() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A null error drawable leaves whatever picture the layout already shows.
        if (frameLayout != null && errorDrawable != null) {
            frameLayout!!.setPicDrawable(errorDrawable)
        }
    }

    override fun onLoadStarted(placeholderDrawable: Drawable?) {
        if (frameLayout != null && placeholderDrawable != null) {
            frameLayout!!.setPicDrawable(placeholderDrawable)
        }
    }

    override fun onResourceReady(resource: Drawable) {
        if (frameLayout != null) frameLayout!!.setPicDrawable(resource)
    }
}
