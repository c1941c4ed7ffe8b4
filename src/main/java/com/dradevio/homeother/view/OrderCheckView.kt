/*
 * A horizontal check bar made of an "all" toggle and a row of sub-options, configured from XML
 * attributes and kept in sync with LiveData. Clicks flow out through ViewActionListener: the all
 * area calls onRefresh and a sub-option calls onPageChanged with its value. Selection state flows
 * in through setAllSelected and setItemSelected, called either directly or by the observers set up
 * in bindLiveData.
 */
package com.dradevio.homeother.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dradevio.homeorderview.R

class OrderCheckView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var titleView: TextView? = null
    private var allLayout: View? = null
    private var subCheckView: OrderSubCheckView? = null
    var clickListener: ViewActionListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        // Inflating with this view as the root attaches the layout's children to it, so the
        // findViewById calls below resolve within it.
        LayoutInflater.from(context).inflate(R.layout.order_check_view, this)
        titleView = findViewById(R.id.all_title)
        allLayout = findViewById(R.id.all_layout)
        subCheckView = findViewById(R.id.sub_type)
        var title: String? = null
        var subItem: Array<CharSequence>? = null
        // Without attributes the title is empty and the sub-check view gets null items.
        if (attrs != null) {
            val ta = context?.obtainStyledAttributes(attrs, R.styleable.OrderCheckView)
            title = ta?.getString(R.styleable.OrderCheckView_mainTitle)
            subItem = ta?.getTextArray(R.styleable.OrderCheckView_subCheck)
            ta?.recycle()
        }
        titleView!!.text = title ?: ""
        subCheckView!!.update(subItem)
        // The listener is read at click time, so it can be set after construction; clicks before
        // that do nothing.
        allLayout!!.setOnClickListener { clickListener?.onRefresh() }
        subCheckView!!.setOnItemListener { clickListener?.onPageChanged(it) }
    }

    fun bindLiveData(
        isAllSelected: MutableLiveData<Boolean>,
        itemSelectedArray: MutableLiveData<Array<Boolean?>>,
        listener: ViewActionListener?
    ) {
        clickListener = listener
        val lifecycleOwner = context
        // Observers are registered only when the context is a LifecycleOwner. Otherwise the
        // listener is still stored, but selection must be pushed through the setters. A null
        // LiveData value counts as not selected.
        if (lifecycleOwner is LifecycleOwner) {
            isAllSelected.observe(lifecycleOwner) {
                setAllSelected(it ?: false)
            }
            itemSelectedArray.observe(lifecycleOwner) {
                setItemSelected(it)
            }
        }
    }

    fun setAllSelected(isAllSelected: Boolean) {
        allLayout?.isSelected = isAllSelected
    }

    fun setItemSelected(itemSelectedArray: Array<Boolean?>?) {
        subCheckView?.updateSelection(itemSelectedArray)
    }
}
