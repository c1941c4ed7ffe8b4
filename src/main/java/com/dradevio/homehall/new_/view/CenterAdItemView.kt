/*
 * Builds one advertisement tile from an inflated layout and fills it from an ItemDetail. The init
 * block inflates the layout straight into this view and caches its four child views. bindData then
 * sets the title, either the note or the styled description, the icon and a click action. bindData
 * can be called again at any time: each call resets the visibility of both text views and replaces
 * the click listener.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.util.SpanTextHelper
import ui.model.ItemDetail

/**
 *  desc   : 广告位item
 */
class CenterAdItemView constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var mTvTitle: TextView
    private lateinit var mIvIcon: ImageView
    private lateinit var mTvDesc: TextView
    private lateinit var mTvNote: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Inflating with attachToRoot true adds the layout's children directly to this
        // LinearLayout, which is why bindViews looks them up on this view.
        LayoutInflater.from(context).inflate(R.layout.item_home_center_ad, this, true)
        setPadding(DensityUtil.dip2px(context, 10f), 0, DensityUtil.dip2px(context, 6f), 0)
        setBackgroundResource(R.drawable.shape_center_ad_bg)

        bindViews(this)
    }

    /**
     * 绑定布局控件
     */
    private fun bindViews(view: View) {
        mTvTitle = view.findViewById(R.id.tv_title)
        mTvDesc = view.findViewById(R.id.tv_desc)
        mTvNote = view.findViewById(R.id.tv_note)
        mIvIcon = view.findViewById(R.id.iv_icon)
    }

    /**
     * @param lastWorkerLayout  气泡文案，不为空显示该文本
     */
    fun bindData(
        item: ItemDetail,
        lastWorkerLayout: String?,
        welfareLink: String?,
    ) {
        mTvTitle.text = item.extraUrl

        // Note and description are shown one at a time: a non-empty note hides the description,
        // while a null or empty note falls back to the description.
        if (!lastWorkerLayout.isNullOrEmpty()) {
            mTvDesc.visibility = GONE
            mTvNote.visibility = VISIBLE
            mTvNote.text = lastWorkerLayout
        } else {
            mTvNote.visibility = GONE
            mTvDesc.visibility = VISIBLE
            // A null extraText is passed as an empty string, so the span helper always receives
            // text.
            mTvDesc.text = SpanTextHelper.getSizedTextByDp(
                context,
                item.extraText ?: "",
                R.dimen.content_13sp,
                R.color.text_Color_FF3826,
                0
            )
        }

        ImageLoader.with(context).load(mIvIcon, item.imageUrl)

        // This listener replaces any listener from an earlier bind, so a click uses only the links
        // from the latest call.
        setOnClickListener {
            // 传入的链接不为空时优先打开该链接
            if (welfareLink.isNullOrEmpty()) {
                AppUtils.openInternalLink(context, item.label)
            } else {
                AppUtils.openInternalLink(context, welfareLink)
            }
        }
    }
}
