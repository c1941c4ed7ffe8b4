/*
 * Shows a membership card with a name, expiry text, an icon and a diagonal gradient background,
 * and hides itself when no info or no name is given. bind copies the info's link into url and
 * rebuilds the gradient from the info's colour array. A tap anywhere on the view passes url to the
 * listener, but only when url is non-empty.
 */
package com.dradevio.freight.self.ui.vip

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dradevio.freight.self.ui.R
import com.dradevio.freight.self.ui.databinding.SlideVipInfoViewBinding
import com.dradevio.lib.imageloader.ImageLoader
import driver.vip.DriverVipInfo
import driver.vip.UrlClickListener

open class SlideVipInfoView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener {
    var binding: SlideVipInfoViewBinding? = null
    private var itemClickListener: UrlClickListener? = null
    private var url:String=""
    init {
        binding = SlideVipInfoViewBinding.inflate(LayoutInflater.from(context), this)
        setOnClickListener(this)
        // The layout editor binds no data, so a fixed two-colour gradient is drawn as a preview.
        if (isInEditMode) {
            val colors = intArrayOf(-1306, -334404)
            binding!!.bg.setBackground(createGradientBackground(colors))
        }
        url=""
    }

    /**
     * 创建渐变背景
     * @param v 颜色
     */
    private fun createGradientBackground(v: IntArray): Drawable {
        // Draws a linear gradient from top-left to bottom-right, with corners rounded by the
        // content_6dp dimension, which getDimension converts to pixels.
        val drawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, v)
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = resources.getDimension(R.dimen.content_6dp)
        return drawable
    }
    /**
     * 绑定要显示的数据
     * @param info 要显示的数据
     */
    open fun bind(info: DriverVipInfo?) {
        // When the view is hidden, url keeps the value from the previous bind.
        if (info == null || TextUtils.isEmpty(info.nameValue)) {
            this.visibility = GONE
        } else {
            this.visibility=VISIBLE
            url=info.urlValue
            binding?.bg?.setBackground(createGradientBackground(info.colorArray))
            binding?.vipName?.setText(info.nameValue)
            binding?.vipTimeout?.setText(info.expireDisplay)
            binding?.vipName?.setTextColor(info.fontColorValue)
            binding?.vipTimeout?.setTextColor(info.fontColorValue)
            // The icon is loaded without options, so no placeholder is set here.
            binding?.vipIcon?.let {
                ImageLoader.with(context).load(it, info.iconUrlValue)
            }

        }
    }

    override fun onClick(v: View?) {
        // Click handling is registered only on this view in init, so this check passes for the
        // view's own taps.
        if(v==this){
            if(!TextUtils.isEmpty(url)){
                itemClickListener?.onUrlClick(url)
            }
        }
    }
    fun setItemClickListener(listener: UrlClickListener){
        itemClickListener=listener
    }
}
