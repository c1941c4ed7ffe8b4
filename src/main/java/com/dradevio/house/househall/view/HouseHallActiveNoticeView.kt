/*
 * Lists advert notices as stacked cards, rebuilt from AppServices.getAdvertList(22) each time
 * refreshNotices runs. Each card shows its item's title, text and image and stores the item's
 * label in its tag. A tap records an analytics event and opens that tag as an internal link.
 */
package com.dradevio.house.househall.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.house.househall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsHelper
import ui.model.ItemDetail

class HouseHallActiveNoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Ignores taps when the tag is not a String or is empty, so items without a label still show
     * but do nothing when tapped.
     */
    private fun onNoticeClick(view: View) {
        val target = view.tag
        if (target is String) {
            if (target.isEmpty()) {
                return
            }
            AnalyticsHelper.trackEvent(context, 8, 50)
            AppUtils.openInternalLink(context, target)
        }
    }

    private fun createNoticeView(noticeInfo: ItemDetail): View {
        val view: View = inflate(context, R.layout.item_house_hall_notice, null)
        val title = view.findViewById<TextView>(R.id.tv_ad_title)
        val content = view.findViewById<TextView>(R.id.tv_ad_content)
        val picture = view.findViewById<ImageView>(R.id.iv_ad_img)
        // Each card is 100dp tall with a 10dp top margin, so every card, including the first, has
        // a gap above it.
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelOffset(R.dimen.content_100dp)
        )
        val padding = resources.getDimensionPixelOffset(R.dimen.content_10dp)
        layoutParams.setMargins(0, padding, 0, 0)
        view.layoutParams = layoutParams
        title.text = noticeInfo.extraUrl
        content.text = noticeInfo.extraText
        // An empty image URL falls back to the bundled default picture.
        if (TextUtils.isEmpty(noticeInfo.imageUrl)) {
            picture.setImageResource(R.drawable.main_notice_default_img)
        } else {
            ImageLoader.with(context).load(picture, noticeInfo.imageUrl)
        }
        view.tag = noticeInfo.label
        view.setOnClickListener(OnClickListener { view1: View ->
            onNoticeClick(view1)
        })
        return view
    }

    private fun setViewData(noticeList: List<ItemDetail>?) {
        // Clears the old cards first, so repeated refreshes replace them instead of appending. A
        // null or empty list hides the whole view.
        removeAllViews()
        if (noticeList != null && !noticeList.isEmpty()) {
            this.visibility = View.VISIBLE
            for (item in noticeList) {
                val view: View = createNoticeView(item)
                addView(view)
            }
        } else {
            this.visibility = View.GONE
        }
    }

    fun refreshNotices() {
        setViewData(AppServices.getAdvertList(22))
    }
}
