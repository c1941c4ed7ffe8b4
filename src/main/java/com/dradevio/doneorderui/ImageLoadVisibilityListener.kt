/*
 * Load callback that updates the visibility of a second view when an image load finishes.
 */
package com.dradevio.doneorderui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.dradevio.lib.imageloader.LoadFailListener

/**
 * 邀请页二维码加载可见性逻辑
 */
internal class ImageLoadVisibilityListener(
    private val placeholderView: View?,
    private val hidePlaceholder: Boolean
) : LoadFailListener<ImageView> {

    override fun onResourceReady(viewTarget: ImageView?, drawable: Drawable?): Boolean {
        // On success, the placeholder view is set to GONE when hidePlaceholder is true and to
        // VISIBLE otherwise. The target's background is set to transparent.
        placeholderView?.visibility = if (hidePlaceholder) View.GONE else View.VISIBLE
        viewTarget?.setBackgroundResource(R.color.transparent)
        return false
    }

    override fun onLoadFailed(viewTarget: ImageView?, e: Exception?): Boolean {
        // On failure, the placeholder view is always hidden.
        placeholderView?.visibility = View.GONE
        return false
    }
}
