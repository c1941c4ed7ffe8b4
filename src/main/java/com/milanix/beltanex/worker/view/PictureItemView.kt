/*
 * A horizontal row of square, center-cropped image views, one per ImageItem. Each view loads its
 * URL through ImageLoader and reports its item id to the ItemClickListener when tapped. bindImages
 * rebuilds the children. onMeasure then gives each child a width and height of one column and sets
 * left margins so the columns end flush right.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.ui.R

class PictureItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var margin = resources.getDimensionPixelOffset(R.dimen.content_10dp)

    private var itemClickListener: ItemClickListener? = null

    /**
     * The layout math in onMeasure sizes every child as one of this many columns.
     */
    private val columnCount = 3

    init {
        orientation = HORIZONTAL
    }

    private fun notifyItemClick(v: View, id: Int) {
        itemClickListener?.onItemClick(v, id)
    }

    fun bindImages(imageItems: List<ImageItem>?) {
        this.removeAllViews()
        // Null leaves the row empty, because the old children are already removed.
        if (imageItems == null) {
            return
        }
        var params: LinearLayout.LayoutParams
        var imageView: ImageView
        for (item in imageItems) {
            params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            imageView = ImageView(this.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = params
            // An item with an empty url still gets a blank, clickable view.
            if (!TextUtils.isEmpty(item.url)) {
                ImageLoader.with(this.context).load(imageView, item.url)
            }
            imageView.tag = item.id
            imageView.setOnClickListener { v -> notifyItemClick(v, item.id) }
            this.addView(imageView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = this.childCount
        val spacing = resources.getDimensionPixelOffset(R.dimen.content_10dp)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Example: width 1000 and spacing 30 give (1000 - 60) / 3 = 313 per column.
        val childWidth = (width - spacing * (columnCount - 1)) / columnCount
        var params: LayoutParams
        for (i in 0 until childCount) {
            params = this.getChildAt(i).layoutParams as LinearLayout.LayoutParams
            if (i > 0) {
                if (i == columnCount - 1) {
                    // 最后一列要把间距都放在最左边，保证和整体靠右
                    params.setMargins(width - childWidth * (i + 1) - (i - 1) * spacing, 0, 0, 0)
                } else {
                    params.setMargins(spacing, 0, 0, 0)
                }
            }
            params.width = childWidth
            // Height equal to width keeps each image square.
            params.height = childWidth
        }

        // Sizes and margins are written before the superclass measures, so they take effect on
        // this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

     class ImageItem(var id: Int, var url: String)

    interface ItemClickListener {

        fun onItemClick(view: View?, id: Int)
    }

    fun setItemViewClickListener(clickListener: ItemClickListener?) {
        this.itemClickListener = clickListener
    }
}
