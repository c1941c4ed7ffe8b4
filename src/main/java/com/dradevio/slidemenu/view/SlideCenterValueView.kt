/*
 * Shows profile values as a row of value-over-title cells on top of DynamicView, supplying its
 * item-view hooks and hiding itself when there is nothing to show.
 */
package com.dradevio.slidemenu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.profile.InfoItem
import com.dradevio.self.R
import com.alnodor.ui.DynamicView

/**
 * 我的中间 配置
 */
class SlideCenterValueView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) :
    DynamicView<InfoItem>(context!!, attrs) {
    override fun createItemView(inflater: LayoutInflater?, item: InfoItem): View {
        return inflater!!.inflate(R.layout.item_slide_center_value, null)
    }

    override fun bindItemView(root: View, item: InfoItem) {
        val itemValue: TextView = root.findViewById(R.id.item_certer_value)
        val itemTitle: TextView = root.findViewById(R.id.item_certer_title)
        val value = item?.value ?: ""
        itemValue.text = item?.value
        // Values longer than six characters drop to 18sp. For example, "1234567" shrinks, while
        // "123456" keeps the layout's size.
        if (value.length > 6) {
            itemValue.textSize = 18f
        }
        itemTitle.text = item?.title
    }

    /**
     * 更新数据
     */
    fun setValues(infoItems: List<InfoItem>?) {
        if (infoItems.isNullOrEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            // The column count follows the item count but is capped at four, so three items give
            // three columns and seven items still give four.
            columns = if (infoItems.size > 4) {
                4
            } else {
                infoItems.size
            }
            updateItems(infoItems)
        }
    }
}
