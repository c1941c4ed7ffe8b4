/*
 * Shows a loaded drawable as a view's background and starts animated WebP drawables with a loop
 * count fixed when the target is built. The init block clamps the count, so any value below -1
 * becomes -1 and larger values are kept. Any other non-null resource is set as the background
 * unchanged, and a null resource leaves the view as it was.
 */
package com.dradevio.worklib.glide.impl

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.dradevio.lib.imageloader.DrawableTarget

/**
 * describe: Glide图片View适配
 */
class GlideWebpImageViewTarget constructor(
    private val view: View?,
    count: Int
) : DrawableTarget() {
    var count = count

    init {
        // 小于-1的循环次数统一按-1处理
        this.count = if (count < -1) {
            -1
        } else {
            count.toInt()
        }
    }

    override fun onResourceReady(resource: Drawable?) {
        if (resource is WebpDrawable) {
            val drawable = resource
            drawable.setLoopCount(count)
            drawable.start()
            view?.background = drawable
        } else if (resource != null) {
            view?.background = resource
        }
    }
}
