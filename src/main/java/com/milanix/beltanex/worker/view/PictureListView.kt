/*
 * Lays out PictureItemView rows vertically, splitting a list of URLs into rows of ITEMS_PER_ROW
 * images. setImageUrls is the entry point. It builds ImageItems whose ids are the URL indices and
 * calls addRow for each chunk. Every row forwards image taps to the single listener set here, so
 * the id received is the image's position in the original URL list.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dradevio.ui.R

class PictureListView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Read by addRow as each row is created, so changing it affects only rows added later.
     */
    var topMargin = resources.getDimensionPixelOffset(R.dimen.content_10dp)

    init {
        orientation = VERTICAL
    }

    private var itemClickListener: PictureItemView.ItemClickListener? = null

    private fun notifyItemClick(v: View, id: Int) {
        itemClickListener?.onItemClick(v, id)
    }

    private fun addRow(imageItems: List<PictureItemView.ImageItem>?) {
        // Null or empty chunks add no row.
        if (imageItems != null && imageItems.isNotEmpty()) {
            val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val pictureItemView = PictureItemView(this.context)
            params.setMargins(0, topMargin, 0, 0)
            pictureItemView.layoutParams = params
            pictureItemView.bindImages(imageItems)
            pictureItemView.setItemViewClickListener(object : PictureItemView.ItemClickListener {
                override fun onItemClick(view: View?, id: Int) {
                    // Taps that arrive without a view are dropped.
                    if (view != null) {
                        notifyItemClick(view, id)
                    }
                }
            })
            addView(pictureItemView)
        }
    }

    fun setImageUrls(urls: ArrayList<String>?) {
        // A null or empty list returns before removeAllViews, so the rows already shown stay.
        if (urls != null && urls.size >= 1) {
            this.removeAllViews()
            // 初始化bean
            val items = ArrayList<PictureItemView.ImageItem>()
            for (i in urls.indices) {
                // The id is the index, which listeners receive on tap.
                items.add(PictureItemView.ImageItem(i, urls[i]))
            }
            if (items.size <= ITEMS_PER_ROW) {
                addRow(items)
            } else {
                // Chunking example with 7 URLs: rows are flushed at i = 2 and i = 5 when temp
                // reaches three, and the leftover single item is flushed at i = 6 as the last
                // index, giving rows of 3, 3 and 1.
                var temp = ArrayList<PictureItemView.ImageItem>()
                for (i in items.indices) {
                    temp.add(items[i])
                    if (temp.size < ITEMS_PER_ROW) {
                        if (i == urls.size - 1) {
                            addRow(temp)
                            // Clearing is safe because bindImages has already built the row's
                            // views from temp.
                            temp.clear()
                        }
                    } else {
                        addRow(temp)
                        temp.clear()
                        temp = ArrayList()
                    }
                }
            }
        }
    }

    fun setItemViewClickListener(clickListener: PictureItemView.ItemClickListener?) {
        this.itemClickListener = clickListener
    }

    companion object {
        private const val ITEMS_PER_ROW = 3
    }
}
