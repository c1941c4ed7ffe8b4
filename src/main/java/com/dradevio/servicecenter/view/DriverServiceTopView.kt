/*
 * Renders up to eight menu items as a grid of icon-and-title cells, four per row, inside the
 * inflated content container. A tap on a cell is forwarded to an ItemClickListener with the item's
 * index and model. updateServiceItems stores the list and rebuilds the grid. Each cell's tag holds
 * its index into that stored list, and onClick uses it to look the item back up. The stored list
 * and the rendered cells stay in step because updateServiceItems sets both together.
 */
package com.dradevio.servicecenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.menu.model.MenuItem
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.servicecenter.R

class DriverServiceTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {
    var mContext: Context? = null
    var content: LinearLayout? = null


    var serviceItemList:List<MenuItem>?=null

    var mClickListener: ItemClickListener? = null

    init {
        initView(context)
        onInitialize()
    }


    /**
     * 每行4列，最多两行
     */
    private fun renderItems(items: List<MenuItem>) {
        content?.removeAllViews()
        // Caps the count at MAX_ITEMS, so any items past the eighth are never shown.
        var itemNum = if (items.size > MAX_ITEMS) MAX_ITEMS else items.size
        // The row count is the ceiling of itemNum / 4: 6 items gives 1 + 1 = 2 rows, 8 gives
        // exactly 2, and 0 gives 0 rows, so an empty list just clears the grid.
        val isMore = if (itemNum % 4 == 0) 0 else 1
        var numLine = itemNum / 4 + isMore
        // Each row gets a fixed height from a dimension resource and a top margin above it.
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.waitline_height))
        params.setMargins(0, resources.getDimensionPixelSize(R.dimen.finals_order_leftp), 0, 0)
        // Width 0 with weight 1 against a weightSum of 4 makes every cell a quarter of the row. A
        // partial last row therefore leaves blank space instead of stretching its cells.
        val conParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
        conParams.weight = 1f
        var line = 0
        var num = 0
        while (line < numLine) {
            // num is the list index of the first item in this row.
            num = line *4
            val llItemLayout = LinearLayout(mContext)
            llItemLayout.gravity = Gravity.BOTTOM
            llItemLayout.weightSum = 4f
            llItemLayout.orientation = HORIZONTAL
            var count = 0
            while (count <4) {
                // Ends a partial last row early: with 6 items, row 1 starts at index 4 and breaks
                // when count reaches 2.
                if (num + count >= itemNum) {
                    break
                }
                val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_driver_service, null)
                llItemLayout.addView(itemView, conParams)
                // Stores the absolute list index so onClick can find the item again.
                itemView.tag = num + count
                itemView.setOnClickListener(this)
                val item = items[num + count]
                bindItem(itemView, item)
                count++
            }
            content?.addView(llItemLayout, params)
            line++
        }
    }

    /**
     * A null item leaves the icon and title as inflated.
     */
    private fun bindItem(view: View, item: MenuItem?) {
        val icon = view.findViewById<View>(R.id.icon)
        if (item != null) {
            ImageLoader.with(mContext).load(icon, item.icon)
        }
        val title = view.findViewById<View>(R.id.title) as TextView
        if (item != null) title.text = item.name
    }



    /**
     * 点击单个操作菜单Item结果监听
     */
    interface ItemClickListener {
        /**
         * 点击单个操作菜单
         *
         * @param item
         * 菜单项
         */
        fun onItemClick(position: Int, item: MenuItem?)
    }


    private fun initView(context: Context) {
        this.mContext = context
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        val mainView = inflater.inflate(R.layout.view_driver_service_top, null)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mainView?.let {
            addView(mainView, params)
            content = mainView.findViewById<View>(R.id.content) as LinearLayout
        }
    }
    /**
     * 更新Item数据
     */
    fun updateServiceItems(items: List<MenuItem>?) {
        // A null list is ignored and keeps the previous grid and stored list. An empty list, by
        // contrast, clears the grid.
        if (items == null) {
            return
        }
        serviceItemList = items
        renderItems(items)
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        mClickListener = listener
    }

    /**
     * If the tag is not an Int, the list is unset, or the index is out of range, the exception is
     * printed and no callback fires.
     */
    override fun onClick(view: View) {
        var menuItem: MenuItem? = null
        var position = -1
        try {
            position = view.tag as Int
            menuItem = serviceItemList!![position]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (menuItem != null) {
            mClickListener?.onItemClick(position,menuItem)

        }
    }

    private fun onInitialize() {
    }

    companion object{
        private const val MAX_ITEMS = 8
    }

}
