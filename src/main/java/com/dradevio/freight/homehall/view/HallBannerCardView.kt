/*
 * Card that inflates a layout holding a HallBannerView and shows it only when there are banners,
 * passing click handling straight through to the banner view.
 */
package com.dradevio.freight.homehall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dradevio.freight.homehall.R
import com.dradevio.freight.homehallui.view.HallBannerView
import com.dradevio.support.view.CardView
import ui.model.ItemDetail

internal class HallBannerCardView(
    context: Context?,
    set: AttributeSet?,
) : CardView(
    context,
    set
) {
    private var bannerView: HallBannerView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.freight_hall_card_view, this, true)
        bannerView = findViewById(R.id.hallBannerView)
    }

    fun setBanners(list: List<ItemDetail>?) {
        // A null or empty list hides the whole card. Otherwise a mutable copy of the list goes to
        // the banner view.
        if (list == null || list.isEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            bannerView?.setBanners(list.toMutableList())
        }
    }

    fun setCallback(callback: HallBannerView.ItemClickListener) {
        bannerView?.setCallback(callback)
    }

}
