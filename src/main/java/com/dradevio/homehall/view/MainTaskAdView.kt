/*
 * Shows the first advert from AppServices.getAdvertList(-1) as a single image and opens its label
 * as an internal link on tap. loadAd hides the view when the list or the image URL is empty.
 * Otherwise it creates one ImageView on first use and loads the URL into it.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.system.app.AppServices
import ui.model.ItemDetail

/**
 * 首页广告位
 *
 */
class MainTaskAdView : BaseFingerMoveView, View.OnClickListener {
    private var adInfo: ItemDetail? = null
    private var adImage: ImageView? = null

    /**
     * Only the two-argument constructor sets vertical orientation and registers the click
     * listener.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        setOnClickListener(this)
    }

    /**
     * Removes any other children before adding the image on first use. Later calls reuse the same
     * view.
     */
    private fun ensureImageView(): ImageView {
        if (null == adImage) {
            removeAllViews()
            adImage = ImageView(context)
            addView(adImage)
        }
        return adImage!!
    }

    fun loadAd() {
        val list =
            AppServices.getAdvertList(-1)
        if (list.isNotEmpty()) {
            adInfo = list[0]
            val url = adInfo?.imageUrl
            if (TextUtils.isEmpty(url)) {
                visibility = GONE
            } else {
                visibility = VISIBLE
                val image = ensureImageView()
                ImageLoader.with(context).load(image, url)
            }
        } else {
            visibility = GONE
        }
    }

    /**
     * Opens the label of the advert stored by the last loadAd, not its image URL. Before an ad is
     * loaded, nothing happens.
     */
    override fun onClick(v: View) {
        adInfo?.let {
            val url = it.label
            AppUtils.openInternalLink(context, url)
        }
    }
}
