/*
 * Home page advertisement block with two layouts. refresh reads the ad list for id 32 and the
 * banner list for id 27 from AppServices. With fewer than two ads the whole block is hidden.
 * Otherwise, a non-empty banner list selects the top/bottom layout, with a carousel and two tiles,
 * and an empty banner list selects the left/right layout with two tiles. Only the first two ads
 * are shown in either layout.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.homehall.R
import com.dradevio.system.app.AppServices
import ui.model.ItemDetail

/**
 *  desc   : 首页广告banner控件
 */
class HomeCenterAdView constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var bannerView: HomeCenterBannerView

    // 上下样式
    private lateinit var adTop: CenterAdItemView
    private lateinit var adBottom: CenterAdItemView
    private lateinit var llStyle1: LinearLayout

    // 左右样式
    private lateinit var adLeft: CenterAdItemView
    private lateinit var adRight: CenterAdItemView
    private lateinit var llStyle2: LinearLayout

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_home_center_ad, this, true)

        bindViews(this)
    }

    /**
     * 绑定布局控件
     */
    private fun bindViews(view: View) {
        bannerView = view.findViewById(R.id.banner_view)
        adTop = view.findViewById(R.id.ad_top)
        adBottom = view.findViewById(R.id.ad_bottom)
        llStyle1 = view.findViewById(R.id.ll_style_1)

        adLeft = view.findViewById(R.id.ad_left)
        adRight = view.findViewById(R.id.ad_right)
        llStyle2 = view.findViewById(R.id.ll_style_2)
    }

    /**
     * 绑定单个广告位
     */
    private fun bindAd(adView: CenterAdItemView, item: ItemDetail) {
        // count 为 1 时使用配置中的文案和链接
        if (item.count == 1) {
            // Only an item whose count is exactly 1 takes its note and link from the current
            // user's custom info. Any other count binds with null, so the tile shows the item's
            // own description and opens its own label link.
            adView.bindData(
                item,
                AppServices.getCustomUserInfo().activityNote,
                AppServices.getCustomUserInfo().activityUrl
            )
        } else {
            adView.bindData(item, null, null)
        }
    }

    /**
     * 绑定最上和最下
     */
    private fun bindTopAndBottom(bannerList: List<ItemDetail>, adList: List<ItemDetail>) {
        bannerView.setData(bannerList)
        // Indexes 0 and 1 depend on refresh having checked that the ad list holds at least two
        // entries.
        bindAd(adTop, adList[0])
        bindAd(adBottom, adList[1])
    }

    /**
     * 绑定左/右广告位
     */
    private fun bindLeftAndRight(adList: List<ItemDetail>) {
        bindAd(adLeft, adList[0])
        bindAd(adRight, adList[1])
    }

    fun startBanner() {
        bannerView.pauseAutoPlay()
    }

    /**
     * 停止轮播，释放资源
     */
    fun stopBanner() {
        bannerView.release()
    }

    fun releaseBanner() {
        bannerView.resumeAutoPlay()
    }

    fun refresh() {
        bannerView.pauseAutoPlay()

        val advertList = AppServices.getAdvertList(32)
        // Example: three ads and an empty banner list give the left/right layout with ads 0 and 1,
        // and the third ad is ignored.
        if (advertList.size >= 2) {
            visibility = VISIBLE

            // 有轮播数据时展示上下样式
            val bannerList = AppServices.getAdvertList(27)

            // 上下
            if (bannerList.isNotEmpty()) {
                llStyle1.visibility = VISIBLE
                llStyle2.visibility = GONE
                bindTopAndBottom(bannerList, advertList)
            } else {    // 左右
                llStyle1.visibility = GONE
                llStyle2.visibility = VISIBLE
                bindLeftAndRight(advertList)
            }
        } else {
            visibility = GONE
        }
    }
}
