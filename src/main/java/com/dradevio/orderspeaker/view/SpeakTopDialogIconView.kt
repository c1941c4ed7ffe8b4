/*
 * Shows a set of 20dp square icons, each with a 4dp top margin, chosen by OrderIconList from an
 * order's payStatus and level. updateIcons replaces all icons on each call.
 */
package com.dradevio.orderspeaker.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradevio.orderspeaker.R

/**
 * 叫值班，标题上的icon
 *
 */
class SpeakTopDialogIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    init {
        // Sample icons and vertical orientation are set only in the layout editor, so at runtime
        // the view is empty until updateIcons is called.
        if (isInEditMode) {
            orientation = VERTICAL
            val items = ArrayList<Int>()
            items.add(R.drawable.img_item_st)
            items.add(R.drawable.img_item_en)
            items.add(R.drawable.icon_speak_return)
            addIcons(items)
        }
    }

    /**
     * Created on first access, which at runtime is the first updateIcons call.
     */
    val process: OrderIconList by lazy { OrderIconList() }

    private fun addIcons(items: List<Int>) {
        // Old icons are removed first, so the shown icons always match the latest list.
        removeAllViews()
        for (id in items) {
            val imageView = ImageView(context)
            val iconSize = resources.getDimensionPixelOffset(R.dimen.content_20dp)
            val layoutParams = LayoutParams(iconSize, iconSize)
            layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.content_4dp)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(id)
            addView(imageView)
        }
    }

    fun updateIcons(payStatus: Int, level: Int) {
        val iconIds = process.getItemIcons(payStatus, level)
        addIcons(iconIds)
    }

}
