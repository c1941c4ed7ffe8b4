/*
 * Abstract vertical LinearLayout that lays a list of PowerItem subclasses out in a grid of
 * customCol columns, with subclasses building and filling each cell through createItemView and
 * bindItemView. setData copies the items into list and calls initView, which removes every child
 * and rebuilds them all. With more than one column, each row is a horizontal LinearLayout of
 * equal-weight cells; with one column, item views are added directly. Every item view stores its
 * item under the click_tag key and sends clicks to onClick, which passes that item to the
 * registered OnItemClickListener.
 */
package com.alnodor.ui.ext

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.ui.R

abstract class DynamicPowerView<T : PowerItem> : LinearLayout, View.OnClickListener {
    private var onItemClickListener: OnItemClickListener<T>? = null
    @JvmField
    var customCol = 1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.DynamicPowerView
            )
            // Column count comes from the dynaCustomCol attribute and defaults to 1 when it is
            // missing or no attributes are given.
            customCol = array.getInt(R.styleable.DynamicPowerView_dynaCustomCol, 1)
            array.recycle()
        }
        orientation = VERTICAL
        // 列数至少为1
        if (customCol <= 0) {
            customCol = 1
        }
        list = ArrayList<T>()
    }

    /**
     * Holds the items currently shown; setData replaces its contents in place, so this reference
     * is never reassigned after construction.
     */
    var list: MutableList<T>

    open fun setData(list: List<T>?) {
        // The snapshot is taken before clear so that passing this.list itself does not empty the
        // source before it is copied back.
        val source = list?.toList()
        this.list.clear()
        if (source != null) {
            this.list.addAll(source)
        }
        // A null argument leaves list empty, and initView then removes every child and adds none.
        initView()
    }

    /** 按列数分行添加子项，单列时直接添加 **/
    private fun initView() {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Ceiling division, e.g. 7 items in 3 columns gives 2 + 1 = 3 rows.
        val rowCount = list.size / customCol + if (list.size % customCol > 0) 1 else 0
        val rowParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        for (row in 0 until rowCount) {
            if (customCol != 1) {
                val rowLayout = LinearLayout(context)
                rowLayout.orientation = HORIZONTAL
                // weightSum fixed at customCol keeps a short last row's cells at the same width as
                // full rows, e.g. 7 items in 3 columns leaves one cell in the third row at one
                // third of the width.
                rowLayout.weightSum = customCol.toFloat()
                val columns = customCol
                for (column in 0 until columns) {
                    // Row-major index, e.g. row 2, column 0 with 3 columns is item 6.
                    val index = customCol * row + column
                    if (index >= list.size) {
                        break
                    }
                    val item = list[index]
                    val itemView = createItemView(inflater, item)
                    bindItemView(itemView, item)
                    itemView.setTag(R.id.click_tag, item)
                    itemView.setOnClickListener { v -> onClick(v) }
                    // Zero width with weight 1 gives every cell an equal share of the row.
                    val itemParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                    itemParams.weight = 1f
                    rowLayout.addView(itemView, itemParams)
                }
                addView(rowLayout, rowParams)
            } else {
                // With a single column each row holds exactly one item, so the row number is the
                // item index.
                val item = list[row]
                val itemView = createItemView(inflater, item)
                bindItemView(itemView, item)
                itemView.setTag(R.id.click_tag, item)
                itemView.setOnClickListener { v -> onClick(v) }
                addView(itemView)
            }
        }
    }

    /**
     * Linear scan that returns the first item whose itemId matches, or null when none does.
     */
    fun findItemById(id: Int): T? {
        var i = 0
        val n: Int = list.size
        while (i < n) {
            val t = list[i]
            if (t!!.itemId == id) {
                return t
            }
            ++i
        }
        return null
    }

    abstract fun createItemView(layoutInflater: LayoutInflater?, item: T): View
    abstract fun bindItemView(itemView: View, item: T)
    fun refreshItem(item: T?) {
        if (item == null) {
            return
        }
        // Looks up a descendant by its plain tag equal to itemId, not by click_tag; if no such
        // view exists nothing is rebound.
        val itemView = findViewWithTag<View>(item.itemId) ?: return
        bindItemView(itemView, item)
    }

    override fun onClick(v: View) {
        var tag: T? = null
        try {
            // The item is read back from the click_tag key set in initView; if the tag is missing,
            // a null item is passed on.
            tag = v.getTag(R.id.click_tag) as T?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Without a listener a click has no effect.
        if (onItemClickListener != null) {
            onItemClickListener!!.onItemClick(tag, this)
        }
    }

    fun setOnItemClick(l: OnItemClickListener<T>?) {
        onItemClickListener = l
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnItemClickListener<E : PowerItem> {
        fun onItemClick(item: E?, view: DynamicPowerView<E>?)
    }
}
