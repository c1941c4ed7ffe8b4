package com.milanix.beltanex.worker.view

import android.graphics.drawable.Drawable
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.lib.imageloader.DrawableTarget
import com.dradevio.viewlib.BackgroundLinearLayout

@StabilityInferred(parameters = 0)
class BackgroundLayoutImageTarget(var layout: BackgroundLinearLayout?) : DrawableTarget() {
    /**
     * layout may be null or set to null later; every callback then does nothing. Null placeholder
     * or error drawables are skipped, leaving the current picture.
     */
    override fun onLoadStarted(placeholder: Drawable?) {
        if (layout != null && placeholder != null) {
            layout?.setPicDrawable(placeholder)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (layout != null && errorDrawable != null) {
            layout?.setPicDrawable(errorDrawable)
        }
    }

    override fun onResourceReady(drawable: Drawable) {
        if (layout != null) {
            layout?.setPicDrawable(drawable)
        }
    }
}
