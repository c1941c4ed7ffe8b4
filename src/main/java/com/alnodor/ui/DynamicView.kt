/*
 * Lays out ListItem data as a vertical stack of rows, with up to columns equally weighted item
 * views per row, and subclasses create and fill each view through createItemView and bindItemView.
 * updateItems replaces the data and rebuilds every view. Each view is tagged with its item id, so
 * refreshItem can rebind one view in place and a click can report the id to the registered
 * listener.
 */
package com.alnodor.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dradevio.ui.R
import java.util.ArrayList

abstract class DynamicView<T : ListItem> : LinearLayout, View.OnClickListener {

    /**
     * 获取当前加载的数据列表
     */
    var list: MutableList<T>
        get() = items
        set(value) { items = value }


    constructor(context: Context) : this(context, null)
    /**
     * The customCol attribute overrides the default of 1, and values of zero or less are raised to
     * 1 below so the row count in addItems never divides by zero.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomListView)
            columns = typedArray.getInt(R.styleable.CustomListView_customCol, columns)
            typedArray.recycle()
        }
        orientation = VERTICAL
        if (columns <= 0) {
            columns = 1
        }
        items = ArrayList()
    }

    private fun addItems() {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        // 按列数计算行数，最后不满一行的也占一行
        val rowCount =
            items.size / columns + if (items.size % columns > 0) 1 else 0
        val rowLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        for (i in 0 until rowCount) {
            // With one column, rowCount equals items.size, so each item view is added directly
            // with no row wrapper.
            if (columns == 1) {
                val item = items[i]
                val view = createItemView(inflater, item)
                bindItemView(view, item)
                view.tag = item.id
                view.setOnClickListener { v -> onClick(v) }
                addView(view)
            } else {
                val itemLayout = LinearLayout(context)
                itemLayout.orientation = HORIZONTAL
                // The weight sum stays at columns, so a short last row keeps full-row cell widths:
                // 5 items in 2 columns make 3 rows, and the last row's single cell takes half the
                // width.
                itemLayout.weightSum = columns.toFloat()
                for (j in 0 until columns) {
                    val index = columns * i + j
                    if (index >= items.size) break
                    val item = items[index]
                    val view = createItemView(inflater, item)
                    bindItemView(view, item)
                    view.tag = item.id
                    view.setOnClickListener { v -> onClick(v) }
                    val rowParams =
                        LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    rowParams.weight = 1f
                    itemLayout.addView(view, rowParams)
                }
                addView(itemLayout, rowLayoutParams)
            }
        }
    }

    private var items: MutableList<T> = ArrayList()
    @JvmField
    var columns = 1
    abstract fun createItemView(inflater: LayoutInflater?, item: T): View
    abstract fun bindItemView(view: View, item: T)
    open fun updateItems(newItems: List<T>?) {
        // The copy is taken before clear, so passing this view's own list, as returned by list, is
        // not emptied before it is re-added. A null argument just clears the items.
        val source = newItems?.toList()
        items.clear()
        if (source != null) {
            items.addAll(source)
        }
        addItems()
    }

    fun findItemById(id: Int): T? {
        for (item in items) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    /**
     * Rebinds the view whose tag equals item.id without rebuilding the layout. Nothing happens for
     * null or when no view carries that tag, and with duplicate ids only the first match is
     * rebound.
     */
    fun refreshItem(item: T?) {
        if (item != null) {
            val view = findViewWithTag<View>(item.id)
            if (view != null) {
                bindItemView(view, item)
            }
        }
    }

    /**
     * A tag that is not an Int reports id 0.
     */
    override fun onClick(v: View) {
        val id = try {
            if (v.tag is Int) v.tag as Int else 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        itemClickListener?.onItemClick(id, this)
    }

    private var itemClickListener: OnItemClickListener<T>? = null

    fun interface OnItemClickListener<T : ListItem> {
        fun onItemClick(id: Int, dynamicLayout: DynamicView<T>?)
    }

    fun setOnItemClick(listener: OnItemClickListener<T>?) {
        itemClickListener = listener
    }

}
