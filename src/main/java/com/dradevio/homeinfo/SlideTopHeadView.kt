/*
 * Shows the user's photo, a badge border and a state icon, each loaded from a URL. Each loader
 * falls back to a fixed background and stops when its URL is null or empty. Otherwise ImageLoader
 * draws into the matching view.
 */
package com.dradevio.homeinfo

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dradevio.homeinfo.databinding.SlideTopHeadViewBinding
import com.dradevio.lib.imageloader.ImageLoader

class SlideTopHeadView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var binding: SlideTopHeadViewBinding?=null

    init {
        // The third argument attaches the inflated layout to this frame at once.
        binding = SlideTopHeadViewBinding.inflate(LayoutInflater.from(context),this,true)
    }

    fun loadPhoto(photo: String?) {
        if (TextUtils.isEmpty(photo)) {
            // A default photo drawable stands in when there is no URL.
            binding?.userIcon?.setBackgroundResource(R.drawable.icon_slide_top_photo)
            return
        }
        ImageLoader.with(context).load(binding?.userIcon, photo)
    }

    fun loadBadge(url: String?) {
        if (TextUtils.isEmpty(url)) {
            // A transparent background leaves no badge showing when the URL is missing.
            binding?.medalBorder?.setBackgroundResource(R.color.transparent)
            return
        }
        ImageLoader.with(context).load(binding?.medalBorder, url)
    }

    fun loadIcon(icon: String?) {
        if (TextUtils.isEmpty(icon)) {
            binding?.userState?.setBackgroundResource(R.color.transparent)
            return
        }
        ImageLoader.with(context).load(binding?.userState, icon)
    }
}
