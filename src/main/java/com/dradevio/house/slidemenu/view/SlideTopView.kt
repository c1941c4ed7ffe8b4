package com.dradevio.house.slidemenu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.profile.UserProfile
import com.dradevio.house.slidemenu.R
import com.dradevio.lib.imageloader.ImageLoader

/**
 * Top of the house slide menu: the user's head and name and the real-name style icons. A tap on the
 * head or the name reports {key: defaultType}; a tap on an icon reports {key: imageType, value: its link}.
 */
class SlideTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val headView: ImageView
    private val nameView: TextView
    private val iconView: HorizontalScrollView
    private var callback: SlideTopClickCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_slide_top, this)
        headView = findViewById(R.id.user_head)
        nameView = findViewById(R.id.name)
        iconView = findViewById(R.id.user_icon)
        headView.setOnClickListener { report(defaultType, "") }
        nameView.setOnClickListener { report(defaultType, "") }
    }

    fun bindData(profile: UserProfile) {
        nameView.text = profile.nickname
        ImageLoader.with(context).load(headView, profile.avatarUrl)
        iconView.removeAllViews()
        val icons = LinearLayout(context)
        profile.realNameStyle?.icons.orEmpty().forEach { icon ->
            val image = ImageView(context)
            ImageLoader.with(context).load(image, icon.iconUrl)
            image.setOnClickListener { report(imageType, icon.url) }
            icons.addView(image)
        }
        iconView.addView(icons)
    }

    fun setOnSlideTopClickCallback(callback: SlideTopClickCallback?) {
        this.callback = callback
    }

    private fun report(type: Int, value: String) {
        callback?.onTagClick(mapOf("key" to type.toString(), "value" to value))
    }

    fun interface SlideTopClickCallback {
        fun onTagClick(tag: Map<String, String>)
    }

    companion object {
        const val defaultType = 0
        const val imageType = 1
    }
}
