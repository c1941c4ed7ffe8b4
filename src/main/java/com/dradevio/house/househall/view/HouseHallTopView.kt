/*
 * Top header of the house hall screen: it hosts a HouseHallCompleteView and a HouseUBabyView and
 * paints two background layers from a HomeImageResolver. updateTopInfo stores the resolver and
 * repaints. refresh repaints from the stored resolver and reloads the complete view, so its
 * backgrounds stay unpainted until updateTopInfo has supplied a resolver.
 */
package com.dradevio.house.househall.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.dradevio.house.househall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.viewlib.RadioFrameLayout

class HouseHallTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioFrameLayout(context, attrs) {
    /**
     * Kept so that refresh can repaint the backgrounds without being handed the resolver again.
     */
    private var topInfo: HomeImageResolver? = null

    private var bottomBgView: ImageView? = null
    private var rootView: View? = null

    private var completeView: HouseHallCompleteView? = null
    private var uBabyView: HouseUBabyView? = null

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_house_hall_top, this)
        bottomBgView = findViewById<ImageView>(R.id.img_home_top_bottom_bg)
        rootView = findViewById<View>(R.id.ll_top_root)
        completeView = findViewById(R.id.hh_complete_view)
        uBabyView = findViewById(R.id.view_u_baby)
    }

    /**
     * Forwards to HouseUBabyView.startRotation, which releases that view's connector.
     */
    fun refreshUBaby() {
        uBabyView?.startRotation()
    }

    fun refreshCompleteView() {
        completeView?.refreshItems()
    }

    fun refresh() {
        applyBackground()
        refreshCompleteView()
    }

    fun updateUBaby(enable: Boolean) {
        uBabyView?.refreshState(enable)
    }

    fun updateTopInfo(info: HomeImageResolver?) {
        topInfo = info
        applyBackground()
    }

    /**
     * Does nothing while topInfo is null. For each layer, an empty path falls back to a bundled
     * resource: a color for the bottom image and a drawable for the root background.
     */
    private fun applyBackground() {
        topInfo?.let {
            bottomBgView?.let { v ->
                if (!TextUtils.isEmpty(it.getHomeTop4Path())) {
                    ImageLoader.with(context).load(v, it.getHomeTop4Path())

                } else {
                    v.setImageResource(R.color.alias_bg_Color_252525)
                }
            }

            rootView?.let { v ->
                if (!TextUtils.isEmpty(it.getHomeTop5Path())) {
                    ImageLoader.with(context).load(v, it.getHomeTop5Path())

                } else {
                    v.setBackgroundResource(R.drawable.home_hall_top_bg)
                }
            }
        }
    }

    init {
        initViews(context)
    }
}
