/*
 * Renders the drawer's header from a UserProfile: the avatar, the nickname, a state or
 * medal-border image, a level image and a horizontally scrolling strip of gift icons. initViews
 * inflates the layout into this view once, at construction. It also gives the avatar, name, QR and
 * level views a click_tag code. onClick reads that code and forwards it to SlideTopClickCallback,
 * so the avatar and the nickname report the same code. bindData fills the views.
 */
package com.dradevio.slidemenu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.profile.UserProfile
import com.alvirel.common.DensityUtil
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.self.R
import com.dradevio.viewlib.circle.CircleImageView

/**
 * 侧滑顶部展示层
 */
class SlideTopView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(mContext, attrs),
    View.OnClickListener {
    private val context: Context = mContext

    // 头像
    private var headView: CircleImageView? = null

    private var medalBorderView: ImageView? = null

    // 昵称
    private var nameView: TextView? = null

    // 状态图标
    private var stateView: ImageView? = null

    // 小标签图标
    private var iconScrollView: HorizontalScrollView? = null

    // 等级标签
    private var levelView: ImageView? = null
    var mOnSlideTopClickCallback: SlideTopClickCallback? = null

    /**
     * Replaces the strip's content with one new LinearLayout holding a 22dp icon per gift; gifts
     * must not be null. The first icon has 6dp on its left and 2dp on its right, and later icons
     * have 2dp on both sides. So three icons start 6dp in and sit 4dp apart.
     */
    private fun addHeadIcons(gifts: List<UserProfile.GiftItem>?) {
        iconScrollView?.removeAllViews()
        val clayout = LinearLayout(context)
        clayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val to2 = DensityUtil.dpToPx(context, 2.0f)
        val to4 = DensityUtil.dpToPx(context, 6.0f)
        var iconSize = DensityUtil.dpToPx(context, 22.0f)
        var params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                iconSize,
                iconSize
            )
        params.setMargins(to4, 0, to2, 0)
        val params2: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                iconSize,
                iconSize
            )
        params2.setMargins(to2, 0, to2, 0)
        var icon: ImageView
        var item: UserProfile.GiftItem
        for (i in gifts!!.indices) {
            icon = ImageView(context)
            item = gifts[i]
            ImageLoader.with(context).load(icon, item.iconUrl)
            if (i == 0) {
                icon.layoutParams = params
            } else {
                icon.layoutParams = params2
            }
            clayout.addView(icon)
        }
        iconScrollView?.addView(clayout)
    }

    /**
     * A null or empty URL sets the default photo directly. Otherwise the same drawable serves as
     * the placeholder while loading and as the image on error.
     */
    private fun loadHeadImage(url: String?) {
        if (TextUtils.isEmpty(url)) {
            headView?.setImageResource(R.drawable.icon_slide_top_photo)
        } else {
            val options = ImageOptions()
            options.setPlaceholder(R.drawable.icon_slide_top_photo)
            options.setErrorImage(R.drawable.icon_slide_top_photo)
            ImageLoader.with(context).load(headView, url, options)
        }
    }

    /**
     * Inflating with this as the parent attaches the layout's views to this LinearLayout, so the
     * findViewById calls below search them. The QR view is kept in no field and only reports
     * clicks.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_slide_top, this)
        headView = findViewById(R.id.user_head)
        medalBorderView = findViewById(R.id.img_head_medal_border)
        headView?.setTag(R.id.click_tag, clickTypeUser)
        headView?.setOnClickListener(this)
        nameView = findViewById(R.id.name)
        nameView?.setTag(R.id.click_tag, clickTypeUser)
        nameView?.setOnClickListener(this)
        val qrView:ImageView = findViewById(R.id.qr)
        qrView.setTag(R.id.click_tag, clickTypeQr)
        qrView.setOnClickListener(this)
        stateView = findViewById(R.id.user_state)
        iconScrollView = findViewById(R.id.user_icon)
        levelView = findViewById(R.id.user_leval)
        levelView?.setTag(R.id.click_tag, clickTypeLevel)
        levelView?.setOnClickListener(this)
    }

    /**
     * A null profile leaves every view as it was. A non-empty background shows the state image and
     * hides the medal border. Only when background is empty is birthday loaded as the medal-border
     * image, and an empty birthday hides the border as well.
     */
    fun bindData(userProfile: UserProfile?) {
        userProfile?.let { value ->
            // 昵称
            nameView?.text = value.nickname
            // 头像
            loadHeadImage(value.avatarUrl)
            // 状态
            if (TextUtils.isEmpty(value.background)) {
                stateView?.visibility = View.GONE
                if (!TextUtils.isEmpty(value.birthday)) {
                    ImageLoader.with(context).load(medalBorderView, value.birthday)
                    medalBorderView?.visibility = VISIBLE
                } else {
                    medalBorderView?.visibility = GONE
                }
            } else {
                stateView?.visibility = View.VISIBLE
                medalBorderView?.visibility = GONE
                ImageLoader.with(context).load(stateView, value.background)
            }
            // 等级标签
            if (!TextUtils.isEmpty(value.subtitle)) {
                levelView?.visibility = View.VISIBLE
                ImageLoader.with(context).load(levelView, value.subtitle)
            } else {
                levelView?.visibility = View.GONE
            }
            // 奖章
            val giftItems = value.giftItems
            // value.giftItems must not be null. An empty list keeps the icons from the previous bind.
            if (giftItems!!.size > 0) {
                addHeadIcons(giftItems)
            }
        }
    }

    /**
     * A view without an Int click_tag is logged and reported as -1, so the callback can receive a
     * code outside the companion constants. If no callback is set, the click is dropped.
     */
    override fun onClick(v: View) {
        var clickTag = -1
        try {
            clickTag = v.getTag(R.id.click_tag) as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mOnSlideTopClickCallback?.let {
            it.onTagClick(clickTag)
        }
    }

    /**
     * 设置点击监听回调
     */
    fun setOnSlideTopClickCallback(callback: SlideTopClickCallback?) {
        mOnSlideTopClickCallback = callback
    }

    /**
     * This block runs after the property initializers above it, which set context and start the
     * view fields at null. If it were moved above them, the views found by initViews would be
     * reset to null.
     */
    init {
        orientation = HORIZONTAL
        this.initViews()
    }

    interface SlideTopClickCallback {
        /**
         * 点击tag返回
         */
        fun onTagClick(clickTag: Int)
    }

    /**
     * These are the codes that initViews puts in click_tag and that onClick passes unchanged to
     * onTagClick.
     */
    companion object {
        // 点击头像name
        @JvmField
        var clickTypeUser = 0

        // 二维码
        @JvmField
        var clickTypeQr = 1

        // 点击等级
        @JvmField
        var clickTypeLevel = 2
    }
}
