/*
 * Shows a single-choice list of ContentItem rows and marks one row with a selected state and a
 * visible flag image. updateItems seeds the selection from the first item whose level is 1 and
 * then hands the list to the parent class. bindItemView compares each item id with
 * tempSelectedAction to choose the selected or plain look. A click stores the clicked value as the
 * new selection and refreshes only the previously selected row and the newly selected row.
 */
package com.dradevio.othersetting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.ContentItem
import com.alnodor.ui.DynamicView

class GrabOrderDistanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : DynamicView<ContentItem>(context, attrs){
    /**
     * Holds the id of the selected item, starting at -1. A new list with no level-1 item keeps the
     * previous value.
     */
    var tempSelectedAction = -1

    init {
        setOnItemClick(object : OnItemClickListener<ContentItem> {
            override fun onItemClick(pos: Int, parent: DynamicView<ContentItem>?) {
                // A click on the row that is already selected does nothing. The old value is saved
                // first so both rows can be redrawn: moving from 2 to 5 refreshes the item found
                // for 2, then the item found for 5.
                if (pos != tempSelectedAction) {
                    val refresh = tempSelectedAction
                    tempSelectedAction = pos
                    findItemById(refresh)?.let {
                        refreshItem(it)
                    }
                    findItemById(tempSelectedAction)?.let {
                        refreshItem(it)
                    }
                }
            }
        })
    }

    override fun updateItems(list: List<ContentItem>?) {
        list?.let {
            for (item in it) {
                if (item.level == 1) {
                    tempSelectedAction = item.id
                    break
                }
            }
        }
        // The selection is set before super.updateItems, so any binding that call triggers already
        // sees the new selected id.
        super.updateItems(list)
    }

    override fun createItemView(inflater: LayoutInflater?, tag: ContentItem): View {
        return LinearLayout.inflate(context, R.layout.item_grab_order_distance, null)
    }

    override fun bindItemView(view: View, tag: ContentItem) {
        val content = view.findViewById<TextView>(R.id.tv_content)
        val selectedFlag = view.findViewById<ImageView>(R.id.iv_selected_flag)
        val rootView = view.findViewById<View>(R.id.fl_root)
        content.text = tag.content
        if (tag.id == tempSelectedAction){
            rootView.isSelected = true
            selectedFlag.visibility = View.VISIBLE
            content.isSelected = true
        } else {
            rootView.isSelected = false
            selectedFlag.visibility = View.GONE
            content.isSelected = false
        }
    }
}
