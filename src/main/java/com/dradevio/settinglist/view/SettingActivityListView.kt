/*
 * Builds a vertical list of rows from SettingItem data and reports clicks on those rows. populate
 * keeps views parallel to list, so index i in one matches index i in the other, and a slot stays
 * null when no row is inflated for that item. Each row's background depends on whether it is last,
 * and its title and visibility are bound from the item. onClick finds the clicked view's index in
 * views and passes the matching item to onItemClickListener.
 */
package com.dradevio.settinglist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.settinglist.R

/**
 * 功能描述：活动设置列表页面
 */
class SettingActivityListView : LinearLayout, View.OnClickListener {

    /** list. */
    var list: List<SettingItem>? = null

    /** onItemClickListener. */
    var onItemClickListener: OnItemClickListener? = null

    /** views. */
    var views: Array<View?>? = null

    /** mContext. */
    var mContext: Context? = null

    /** style. */
    var style: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?) : super(context) {
        init(context, null)
    }

    /**
     * 初始化
     */
    private fun init(context: Context?, attrs: AttributeSet?) {
        this.mContext = context
        this.orientation = VERTICAL

    }

    private fun bind(view: View, item: SettingItem) {
        view.findViewById<TextView>(R.id.title).text = item.title

        if (item.visible) {
            view.visibility = VISIBLE
        } else {
            view.visibility = GONE
        }
    }

    /**
     * 设置数据
     */
    fun populate(list: List<SettingItem>) {
        this.list = list
        views = arrayOfNulls(list.size)
        // Every row shares these params: full width and a fixed height taken from a dimension
        // resource.
        val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.setting_item_height))
        for (i in list.indices) {

            val item = list[i]
            // Only type 0 has a layout here; an item of another type gets no row.
            if (item.type == 0) {
                //普通item
                views!![i] = LayoutInflater.from(mContext).inflate(R.layout.activity_setting_listitem, null)
            }
            // Items without an inflated row are skipped, but their null slot keeps the later
            // indices matching list.
            views!![i] ?: continue
            // The last position in list gets a separate background even when earlier items were
            // skipped or hidden.
            if (i != list.size - 1) {
                views!![i]?.setBackgroundResource(R.drawable.selector_setting_item_bg)
            } else {
                views!![i]?.setBackgroundResource(R.drawable.selector_setting_last_item_bg)
            }
            views!![i]?.setOnClickListener(this)
            // Hidden items are still added as GONE children, so their slots in views stay filled.
            bind(views!![i]!!, item)
            addView(views!![i], lp)
        }
    }
    /**
     * Finds the position by comparing references, so only the row views created by populate can
     * match.
     */
    override fun onClick(v: View) {
        var position = -1
        for (i in views!!.indices) {
            if (v == views!![i]) {
                position = i
                break
            }
        }
        var item: SettingItem? = null
        if (position >= 0 && position < list!!.size) {
            item = list!![position]
        }

        // If no row matches, the listener is called with null rather than being skipped.
        onItemClickListener?.onItemClick(item)

    }

    /**
     * 实体类
     */
    class SettingItem(
        /** title. */
        var title: String,
        /** type.  */
        var type: Int,
        /** 是否显示 . */
        var visible: Boolean,
        var position: Int)

    /**
     * OnItemClickListener.
     */
    interface OnItemClickListener {
        /**
         * onItemClick.
         */
        fun onItemClick(item: SettingItem?)
    }
}
