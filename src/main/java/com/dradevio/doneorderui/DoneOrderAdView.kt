/*
 * Ad image for the completed-order screen. loadAdImage loads a URL into the image with loading and
 * failure drawables. Taps on the image are passed to the listener set through
 * setOnAdClickListener.
 */
package com.dradevio.doneorderui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dradevio.doneorderui.databinding.DoneOrderAdViewBinding
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.viewlib.RadioFrameLayout

/**
 * 完成订单里的广告
 */
class DoneOrderAdView(
    context: Context,
    attrs: AttributeSet? = null
) : RadioFrameLayout(context, attrs), View.OnClickListener {

    private var binding: DoneOrderAdViewBinding? = null
    private var adClickListener: OnAdClickListener? = null

    init {
        binding = DoneOrderAdViewBinding.inflate(LayoutInflater.from(context), this)

        // This view handles the image's clicks itself, so onClick can filter them by source.
        binding?.adImage?.setOnClickListener(this)
    }

    fun loadAdImage(adUrl: String?) {
        binding?.also {
            if (it.adImage != null) {
                // The placeholder and error drawables cover the loading and failed states. A null
                // adUrl is passed to the loader as it is.
                val options = ImageOptions()
                options.setPlaceholder(R.drawable.ic_picture_loading)
                options.setErrorImage(R.drawable.ic_picture_loadfailed)
                ImageLoader.with(context).load(it.adImage, adUrl, options)
            }
        }
    }

    /**
     * Only image clicks are forwarded, and with no listener set they are dropped.
     */
    override fun onClick(v: View?) {
        v?.also {
            if (it == binding?.adImage) {
                adClickListener?.onAdClick(it)
            }
        }
    }

    fun setOnAdClickListener(listener: OnAdClickListener) {
        adClickListener = listener
    }

}
