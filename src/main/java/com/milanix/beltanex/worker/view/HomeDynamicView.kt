/*
 * Lays out list items as a grid of child views. setListData copies the data, and rebuildViews
 * recreates every child using the subclass's createItemView and bindItemView. Each item view is
 * tagged with its item id. onClick reads that tag back and passes the id to the listener.
 * refreshItem rebinds one existing view, found by its tag, without a rebuild.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dradevio.ui.R

abstract class HomeDynamicView<T : HomeDynamicView.HomeItem> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener  {

    private var onItemClickListener: OnItemClickListener<T>? = null
    var columnItemCount = 1
    var lineMargin = 0
    var list: MutableList<T> = ArrayList()

    open class HomeItem {
        var id: Int = 0
    }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CustomHomeListView)
            columnItemCount = typedArray.getInt(R.styleable.CustomHomeListView_home_customCol, 1)
            lineMargin = typedArray.getDimensionPixelOffset(R.styleable.CustomHomeListView_lineMargin, 0)
            typedArray.recycle()
        }
        // Keeps the row math in rebuildViews from dividing by zero when the attribute is 0 or
        // negative.
        if (columnItemCount <= 0) columnItemCount = 1
    }

    abstract fun createItemView(inflater: LayoutInflater, item: T): View

    abstract fun bindItemView(view: View, item: T)

    private fun rebuildViews() {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Rounds up: 7 items in 3 columns give 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
        val lineCount = list.size / columnItemCount + if (list.size % columnItemCount > 0) 1 else 0

        val lineParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // This top margin applies only to multi-column rows; single-column item views are added
        // without it.
        lineParams.setMargins(0, lineMargin, 0, 0)

        for (i in 0 until lineCount) {
            if (columnItemCount == 1) {
                // With one column, each row holds exactly one item, so the row index is the item
                // index.
                val item = list[i]
                val view = createItemView(inflater, item)
                bindItemView(view, item)
                view.tag = item.id
                view.setOnClickListener(this)
                addView(view)
            } else {
                val lineLayout = LinearLayout(context)
                lineLayout.orientation = HORIZONTAL
                lineLayout.weightSum = columnItemCount.toFloat()

                for (j in 0 until columnItemCount) {
                    val index = i * columnItemCount + j
                    // The last row may be short. With 7 items in 3 columns, row 2 stops after
                    // index 6, and because weightSum stays 3, two weight slots are left empty.
                    if (index >= list.size) break

                    val item = list[index]
                    val view = createItemView(inflater, item)
                    bindItemView(view, item)
                    view.tag = item.id
                    view.setOnClickListener(this)
                    val viewParams = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    viewParams.weight = 1f
                    lineLayout.addView(view, viewParams)
                }
                addView(lineLayout, lineParams)
            }
        }
    }

    fun findById(id: Int): T? {
        for (i in list.indices) {
            val item = list[i]
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    fun getListData(): List<T>? = list

    fun setListData(newList: List<T>?) {
        // Copies the input before list is cleared, so passing this view's own list from
        // getListData keeps its items.
        val source = newList?.toList()
        list.clear()
        if (!source.isNullOrEmpty()) {
            list.addAll(source)
        }
        rebuildViews()
    }

    fun setOnItemClick(onItemClick: OnItemClickListener<T>) {
        onItemClickListener = onItemClick
    }

    fun refreshItem(item: T?) {
        if (item == null) return
        // The lookup depends on the tags set in rebuildViews; with duplicate ids, only the first
        // matching view is rebound.
        val view = findViewWithTag<View>(item.id)
        if (view != null) {
            bindItemView(view, item)
        }
    }

    override fun onClick(v: View) {
        // A missing or non-Int tag falls back to id 0.
        val id = try {
            v.tag as Int
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        onItemClickListener?.onItemClick(id, this)
    }

    interface OnItemClickListener<T : HomeItem> {
        fun onItemClick(id: Int, view: HomeDynamicView<T>?)
    }
}
