/*
 * A compact horizontal header shows a user's name, an avatar with badge and icon, a medal count, a
 * level icon and two rows of tappable icons. Taps on three child views reach one HeadClickListener
 * as a numeric type. Taps on items in the icon rows open that item's actionUrl through
 * AppUtils.openInternalLink. The binding is created in init, so callers may use the setters in any
 * order after construction.
 */
package com.dradevio.homeinfo

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homeinfo.databinding.SlideUserInfoViewBinding
import com.dradevio.homeinfo.sub.SlideHonorBean
import com.dradevio.homeinfo.sub.SlideVipBean
import com.dradevio.lib.imageloader.ImageLoader
import com.alnodor.ui.DynamicView
import app.profile.UserProfile

class SlideUserInfoView(context: Context?, set: AttributeSet?) :
    LinearLayout(context, set), View.OnClickListener,
    DynamicView.OnItemClickListener<SlideHonorBean> {

    private var binding: SlideUserInfoViewBinding? = null
    private var headClickListener: HeadClickListener? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        // The two-argument inflate places the layout's children inside this LinearLayout, so no
        // extra wrapper view is added.
        binding = SlideUserInfoViewBinding.inflate(LayoutInflater.from(context), this)
        // These three views are the only click sources that onClick turns into types 0, 1 and 2.
        binding?.headView?.setOnClickListener(this)
        binding?.userLevelIcon?.setOnClickListener(this)
        binding?.xunzhangText?.setOnClickListener(this)
    }


    /**
     * Each value goes straight to headView; how null or empty URLs are shown depends on headView's
     * loaders.
     */
    fun setUserInfo(
        name: String?,
        photoUrl: String?,
        badgeUrl: String?,
        iconUrl: String?,
    ) {
        binding?.driverName?.text = name
        binding?.headView?.loadPhoto(photoUrl)
        binding?.headView?.loadBadge(badgeUrl)
        binding?.headView?.loadIcon(iconUrl)

    }

    fun setMedalText(text: String?) {
        // The count is prefixed to the fixed suffix, so "5" gives "5枚勋章"; a null text gives
        // "null枚勋章" through Kotlin's string template.
        binding?.xunzhangText?.text = "${text}枚勋章"
    }

    fun setTopItems(list: List<UserProfile.GiftItem>?) {
        // Each gift item becomes a SlideHonorBean that keeps its list index. A null list passes
        // null to updateItems.
        val bottomList = list?.mapIndexed { index, giftItem ->
            SlideHonorBean(
                giftItem.count, giftItem.iconUrl, giftItem.description, index
            )
        }
        binding?.honorIcon?.updateItems(bottomList)
        // The item listener is set again on every call, and taps come back to onItemClick below.
        binding?.honorIcon?.setOnItemClick(this)
    }

    override fun onItemClick(position: Int, view: DynamicView<SlideHonorBean>?) {
        // An exception in the lookup, such as a position outside the list, gives "". A null view
        // or list gives null. Either value is still passed to openInternalLink.
        val actionUrl = try {
            view?.list?.let {
                it[position].actionUrl
            }
        } catch (e: Exception) {
            ""
        }
        AppUtils.openInternalLink(context, actionUrl)
    }

    fun setAvatar(url: String?) {
        // The level icon and the arrow line are shown or hidden together. A null or empty url
        // hides both and loads nothing.
        if (TextUtils.isEmpty(url)) {
            binding?.userLevelIcon?.visibility = GONE
            binding?.arrowLine?.visibility = GONE
        } else {
            binding?.userLevelIcon?.visibility = VISIBLE
            binding?.arrowLine?.visibility = VISIBLE
            ImageLoader.with(context).load(binding?.userLevelIcon, url)
        }
    }

    fun setBottomItems(style: UserProfile.RealNameStyle?) {
        // A null style leaves the VIP row as it was, so earlier items stay on screen.
        if (style != null) {
            val list = style.icons.mapIndexed { index, iconItem ->
                SlideVipBean(0, iconItem.iconUrl, iconItem.url, index)
            }
            binding?.slideVip?.updateItems(list)
            // This uses the same lookup-and-open fallback as onItemClick, but as a lambda kept on
            // slideVip.
            binding?.slideVip?.setOnItemClick { position, view ->
                val actionUrl = try {
                    view?.list?.let {
                        it[position].actionUrl
                    }
                } catch (e: Exception) {
                    ""
                }
                AppUtils.openInternalLink(context, actionUrl)
            }
        }
    }


    override fun onClick(view: View?) {
        // The head view maps to 0, the level icon to 1 and the medal text to 2. Clicks arriving
        // before a listener is set are dropped.
        if (view == binding?.headView) {
            this.headClickListener?.onHeadClick(0)
        } else if (view == binding?.userLevelIcon) {
            this.headClickListener?.onHeadClick(1)
        } else if (view == binding?.xunzhangText) {
            this.headClickListener?.onHeadClick(2)
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnHeadClickListener(listener: HeadClickListener) {
        this.headClickListener = listener
    }


}
