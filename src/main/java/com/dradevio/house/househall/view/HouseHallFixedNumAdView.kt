/*
 * Shows two side-by-side ad slots, each with a title, text and icon, filled from the advert list
 * that AppServices returns for 30. The constructor inflates the layout and connects both
 * containers to one click handler. loadAds must then be called to fill the slots, and it stores
 * each item's label as its container's tag. A click reads that tag back as a link and opens it,
 * reporting the link to analytics when opening fails.
 */
package com.dradevio.house.househall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.house.househall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsUtil
import ui.model.ItemDetail

class HouseHallFixedNumAdView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var leftTitle: TextView? = null
    private var leftContent: TextView? = null
    private var leftIcon: ImageView? = null
    private var leftContainer: View? = null

    private var rightTitle: TextView? = null
    private var rightContent: TextView? = null
    private var rightIcon: ImageView? = null
    private var rightContainer: View? = null

    private fun initViews() {
        // Inflates into this view itself, so the ids looked up below belong to its own children.
        inflate(context, R.layout.view_house_hall_fixed_num_ad, this)
        leftTitle = findViewById(R.id.tv_left_ad_title)
        leftContent = findViewById(R.id.tv_left_ad_content)
        leftIcon = findViewById(R.id.img_left_ad_icon)
        leftContainer = findViewById<View>(R.id.ll_left)
        leftContainer?.setOnClickListener { v ->
            handleLeftClick(v)
        }
        rightTitle = findViewById(R.id.tv_right_ad_title)
        rightContent = findViewById(R.id.tv_right_ad_content)
        rightIcon = findViewById(R.id.img_right_ad_icon)
        rightContainer = findViewById<View>(R.id.ll_right)
        rightContainer?.setOnClickListener { v ->
            handleRightClick(v)
        }
    }

    private fun handleLeftClick(v: View) {
        onAdClicked(v)
    }

    private fun handleRightClick(v: View) {
        onAdClicked(v)
    }

    /**
     * Until loadAds has set a tag, or whenever the tag is not a String, the check below fails and
     * a click does nothing.
     */
    private fun onAdClicked(v: View) {
        val url = v.tag
        if (url is String) {
            // A false result means the link was not handled, so the failing url is sent to
            // analytics.
            if (!AppUtils.openInternalLink(context, url)) {
                AnalyticsUtil.reportPage(context, "首页固定广告位url 异常：$url")
            }
        }
    }

    fun loadAds() {
        val lstData = AppServices.getAdvertList(30)
        if (lstData == null || lstData.isEmpty()) {
            visibility = GONE
            return
        }
        // Both slots must be filled, so a list with one item hides the whole view just as an empty
        // list does.
        if (lstData.size < 2) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        // Only the first two items are shown: with three items, index 0 fills the left slot, index
        // 1 fills the right, and index 2 breaks the loop.
        for ((index, item) in lstData.withIndex()) {
            when (index) {
                0 -> {
                    setLeftAd(item)
                }

                1 -> {
                    setRightAd(item)
                }

                else -> break
            }
        }
    }


    private fun setLeftAd(item: ItemDetail) {

        leftTitle?.text = item.extraUrl
        leftContent?.text = item.extraText
        val options = ImageOptions()
        options.setPlaceholder(R.color.bg_Color_F2F2F2)
        ImageLoader.with(context).load(leftIcon, item.imageUrl, options)
        leftContent?.text = item.extraText

        // The label becomes the link that onAdClicked opens when this slot is tapped.
        leftContainer?.tag = item.label
    }

    private fun setRightAd(item: ItemDetail?) {
        if (item == null) return
        // 填充右侧信息
        rightTitle?.text = item.extraUrl
        rightContent?.text = item.extraText
        rightContainer?.tag = item.label

        val options = ImageOptions()
        options.setPlaceholder(R.color.bg_Color_F2F2F2)
        ImageLoader.with(context).load(rightIcon, item.imageUrl, options)
    }

    init {
        orientation = HORIZONTAL
        initViews()
    }
}
