/*
 * Card wrapper that inflates the banner card layout into itself and keeps a reference to the inner
 * FreightCenterBannerView, which receives whatever AppServices.getAdvertList(63) returns.
 */
package com.dradevio.freight.self.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dradevio.freight.self.R
import com.dradevio.support.view.CardView
import com.dradevio.system.app.AppServices

class FreightCenterBannerCardView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    CardView(context, attrs) {

    private var bannerView: FreightCenterBannerView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.freight_self_ad_card, this, true)
        bannerView = findViewById(R.id.ad)
    }

    /**
     * Nothing is shown until this is called. An empty list hides the whole card, so the inner
     * banner view never receives an empty list from here.
     */
    fun refresh() {
        val list = AppServices.getAdvertList(63)
        if (list.isEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            bannerView?.showBanners(list)
        }
    }
}
