/*
 * Shows SlideHonorBean icons in a single horizontal row through DynamicView, which inflates each
 * item with createItemView and fills it with bindItemView. Each icon comes from a drawable id when
 * one is set, and otherwise is loaded from iconUrl with ImageLoader.
 */
package com.dradevio.homeinfo.sub

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.dradevio.homeinfo.R
import com.dradevio.lib.imageloader.ImageLoader
import com.alnodor.ui.DynamicView

class SlideHonorView(context: Context, set: AttributeSet? = null) :
    DynamicView<SlideHonorBean>(context, set) {

    init {
        columns = 1
        orientation = HORIZONTAL

        // Layout-editor preview only: six sample items whose mAction values run from 0 to 5.
        if (isInEditMode) {
            val tempList = mutableListOf<SlideHonorBean>()
            repeat(6) {
                val listItem =
                    SlideHonorBean(R.drawable.slide_top_honor_icon1, "http://pic.58pic.com/58pic/13/37/", "", it)
                tempList.add(listItem)
            }
            updateItems(tempList)
        }
    }

    override fun createItemView(inflater: LayoutInflater?, tag: SlideHonorBean): View {
        return inflater!!.inflate(R.layout.slide_honor_item, null)
    }

    override fun bindItemView(root: View, tag: SlideHonorBean) {
        val iconView = root.findViewById<ImageView>(R.id.icon)
        // Zero means no drawable, so a nonzero id wins even when iconUrl is also set.
        if (tag.icon != 0) {
            iconView.setImageResource(tag.icon)
        } else {
            ImageLoader.with(context).load(iconView, tag.iconUrl)
        }
    }

}
