/*
 * Renders a VIP card from UserProfile.VipInfo. bindData fills in the name, expiry time, font
 * color, icon and a rounded gradient background, or hides the whole view. The card is its own
 * click listener, and a click opens the stored jumpUrl through AppUtils.openInternalLink. Because
 * jumpUrl starts empty, clicks before a successful bindData do nothing.
 */
package com.dradevio.homeinfo.sub

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.profile.UserProfile
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homeinfo.R
import com.dradevio.homeinfo.databinding.SlideVipInfoViewBinding
import com.dradevio.lib.imageloader.ImageLoader

class SlideVipInfoView(context: Context, set: AttributeSet?) : FrameLayout(context, set),
    View.OnClickListener {
    /**
     * Assigned once in init, which inflates the layout into this FrameLayout; later code still
     * reaches it through safe calls.
     */
    var binding: SlideVipInfoViewBinding? = null
    private var jumpUrl = ""

    init {
        binding = SlideVipInfoViewBinding.inflate(LayoutInflater.from(context), this)
        setOnClickListener(this)

        if (isInEditMode) {
            // 预览用的默认渐变色
            binding!!.bgLayout.background = createGradientBackground(intArrayOf(-1306, -334404))
        }
    }

    // 代码设置背景，绘制VIP背景
    private fun createGradientBackground(colors: IntArray): Drawable {
        // Colors run from top-left to bottom-right, and the corner radius comes from the
        // content_6dp dimension, which rounds the card's corners.
        val gradientDrawable =
            GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
        gradientDrawable.gradientType = GradientDrawable.RECTANGLE
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        val radius = resources.getDimension(R.dimen.content_6dp)
        gradientDrawable.cornerRadius = radius
        return gradientDrawable
    }


    fun bindData(vipInfo: UserProfile.VipInfo?) {
        // A null info or an empty name hides the card and returns before jumpUrl is
        // reassigned.
        if (vipInfo == null || TextUtils.isEmpty(vipInfo.name)) {
            visibility = GONE
            return
        }
        // Stored before any view update, so a later click uses the URL of the most recently bound
        // info.
        jumpUrl = vipInfo.url
        visibility = VISIBLE
        //绘制背景
        binding?.bgLayout?.background = createGradientBackground(vipInfo.color)
        // 绘制标题
        binding?.vipName?.text = vipInfo.name
        // 绘制标题到期时间
        binding?.vipTimeout?.text = vipInfo.expireTime
        // 绘制字体
        binding?.vipName?.setTextColor(vipInfo.fontColor)
        binding?.vipTimeout?.setTextColor(vipInfo.fontColor)
        // 绘制VIP图标
        binding?.vipIcon?.let { ImageLoader.with(context).load(it, vipInfo.IconUrl) }
    }

    override fun onClick(v: View?) {
        // Only clicks on the card itself count, and an empty URL is ignored.
        if (v != null && v == this && !TextUtils.isEmpty(jumpUrl)){
            AppUtils.openInternalLink(context, jumpUrl)
        }
    }
}
