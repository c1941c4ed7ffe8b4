/*
 * Shows up to two ad cards side by side in a horizontal row and reports a tap as the tapped item's
 * label. bindAds inflates one card per item and stores the item in that card's tag.
 * handleItemClick reads the item back from the tag and passes its label to the registered
 * OnAdClickCallback. A tap reports nothing unless a callback has been set first.
 */
package com.dradevio.slidemenu.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.self.R
import ui.model.ItemDetail as AdDialogItemInfo

/**
 * 侧滑下边广告展示层
 */
class SlideCardAd @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(mContext, attrs) {
    var mOnClickCallback: OnAdClickCallback? = null
    private val context = mContext

    init {
        initView()
    }

    /**
     * Recovers the item that bindAds stored in the view tag. A tag of another type is logged and
     * ignored, so no callback fires.
     */
    private fun handleItemClick(view: View) {
        if (null != view.tag) {
            var itemDetail: AdDialogItemInfo? = null
            try {
                itemDetail = view.tag as AdDialogItemInfo
            } catch (e: Exception) {
                e.printStackTrace()
            }
            itemDetail?.let {
                mOnClickCallback?.onAdClick(it.label)
            }
        }
    }

    private fun initView() {
        orientation = HORIZONTAL
        weightSum = 2f
    }

    fun setOnClickCallback(clickCallback: OnAdClickCallback?) {
        this.mOnClickCallback = clickCallback
    }

    /**
     * Rebuilds the row from scratch on every call. The list must hold at least two items to show
     * anything: a null, empty or one-item list hides the row. Items past the second are dropped.
     */
    fun bindAds(adList: List<AdDialogItemInfo>?) {
        removeAllViews()
        if (null != adList && adList.size > 1) {
            visibility = VISIBLE
            // The first card gets a right margin and the second a left margin of the same dimen.
            // With weight 1 each against weightSum 2, each card takes half the width, with a gap
            // between them.
            val lpf: LayoutParams =
                LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            val resource: Resources = resources
            lpf.rightMargin = resource.getDimensionPixelSize(R.dimen.content_5dp)
            lpf.weight = 1f

            val lps: LayoutParams =
                LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            lps.weight = 1f
            lps.leftMargin = resource.getDimensionPixelSize(R.dimen.content_5dp)

            var itemDetail: AdDialogItemInfo
            var lp: LayoutParams
            var rootView: View
            var titleView: TextView
            var subTitleView: TextView
            var imageView: ImageView
            for (i in adList.indices) {
                if (i >= 2) {
                    break
                }
                itemDetail = adList.get(i)
                rootView = LayoutInflater.from(context)
                    .inflate(R.layout.item_slide_card_ad, null)
                titleView = rootView.findViewById(R.id.titleView)
                subTitleView = rootView.findViewById(R.id.subTitleView)
                imageView = rootView.findViewById(R.id.imageView)
                titleView.text = itemDetail.extraUrl
                subTitleView.text = itemDetail.extraText
                ImageLoader.with(context).load(imageView, itemDetail.imageUrl)
                // The tag carries the item to handleItemClick, which is how a click is matched to
                // its item.
                rootView.tag = itemDetail
                rootView.setOnClickListener {
                    handleItemClick(it)
                }
                lp = if (i == 0) {
                    lpf
                } else {
                    lps
                }
                addView(rootView, lp)
            }

        } else {
            visibility = GONE
        }
    }

    interface OnAdClickCallback {

        /**
         * 点击动作返回
         */
        fun onAdClick(url: String?)
    }
}
