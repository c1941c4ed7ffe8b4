/*
 * Builds a dialog view from an ItemDetail. It shows a full-size background image plus clickable
 * image buttons whose size and offsets are percentages of this view's own size. bindData clears
 * all children, stores the detail and adds the background at once, then posts the button pass so
 * this view's width and height are read later. Each button carries its ViewBounds as a tag, which
 * onClick reads back and forwards to onItemClick.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.homebase.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.viewlib.filter.ColorImageView
import ui.model.ItemDetail
import ui.model.ViewBounds
import kotlin.math.abs

@StabilityInferred(parameters = 0)
class AdDialogSpecialItemView @JvmOverloads constructor(
    private val mContext: Context,
    set: AttributeSet? = null
) : FrameLayout(mContext, set), View.OnClickListener {
    /**
     * Detail from the latest bindData call; when null, neither the background nor any button is
     * added.
     */
    private var adInfo: ItemDetail? = null

    // Item sizes and offsets are given as percentages of this value
    private val referenceSize = 100f

    /**
     * Only called for clicks on buttons whose tag holds a ViewBounds.
     */
    var onItemClick: OnItemClickListener? = null

    private fun loadImages() {
        adInfo?.let {
            if (null != it.items && it.items!!.size > 0) {
                for (info in it.items!!) {
                    // Entries with zero width or height, or an empty title, get no button; the
                    // title is what is passed to the image loader as the source.
                    if (info.width == 0f || info.height == 0f || TextUtils.isEmpty(info.title)) {
                        continue
                    }
                    val imageView = createButtonView(info)
                    ImageLoader.with(context).load(imageView, info.title!!)
                }
            }
        }
    }

    private fun createButtonView(info: ViewBounds): View {
        // Worked example: on a 400x600 view, bounds width 50, height 20, x -10 and y 30 give a
        // 200x120 button with gravity RIGHT and rightMargin 40, plus TOP with topMargin 180.
        val width = (info.width / referenceSize * this.width).toInt()
        val height = (info.height / referenceSize * this.height).toInt()
        val layoutParams = FrameLayout.LayoutParams(width, height)
        val x = abs(info.x)
        val leftMargin = (x / referenceSize * this.width).toInt()
        // A negative offset is measured from the opposite edge
        if (x != info.x) {
            layoutParams.gravity = Gravity.RIGHT
            layoutParams.rightMargin = leftMargin
        } else {
            layoutParams.gravity = Gravity.LEFT
            layoutParams.leftMargin = leftMargin
        }
        val y = abs(info.y)
        val topMargin = (y / referenceSize * this.height).toInt()
        if (y != info.y) {
            layoutParams.gravity = layoutParams.gravity or Gravity.BOTTOM
            layoutParams.bottomMargin = topMargin
        } else {
            layoutParams.gravity = layoutParams.gravity or Gravity.TOP
            layoutParams.topMargin = topMargin
        }
        val imageView: ImageView = ColorImageView(mContext)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setOnClickListener(this)
        imageView.setTag(R.id.click_tag, info)
        // Buttons are added after the background, so FrameLayout draws them above it.
        addView(imageView, layoutParams)
        return imageView
    }

    private fun loadBackgroundImage() {
        adInfo?.let {
            if (!TextUtils.isEmpty(it.imageUrl)) {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                val imageView = ImageView(mContext)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                addView(imageView, layoutParams)
                ImageLoader.with(context).load(imageView, it.imageUrl!!)
            }
        }
    }

    private fun postLoadImages() {
        // If this view still has zero size when the posted block runs, every button gets zero
        // width and height.
        post {
            loadImages()
        }
    }

    /**
     * 绑定弹窗信息
     */
    fun bindData(info: ItemDetail?) {
        // Clearing first keeps repeated binds from stacking old backgrounds and buttons.
        removeAllViews()
        adInfo = info
        loadBackgroundImage()
        postLoadImages()
    }

    override fun onClick(v: View) {
        var shopInfo: ViewBounds? = null
        try {
            // A missing or non-ViewBounds tag throws here; the catch leaves shopInfo null, so no
            // callback fires.
            shopInfo = v.getTag(R.id.click_tag) as ViewBounds
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (shopInfo != null) {
            onItemClick?.onItemClick(shopInfo)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(info: ViewBounds?)
    }

}
