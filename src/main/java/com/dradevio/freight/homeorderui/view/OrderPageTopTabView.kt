/*
 * Shows a horizontal bar of three tabs inflated from a layout, with at most one tab marked
 * selected. A tab click goes through onTabClick to selectTab, which sets each tab's selected state
 * and notifies the listener. The first tab is selected during construction, before any listener
 * can be set, so that initial selection is never reported.
 */
package com.dradevio.freight.homeorderui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dradevio.freight.homeorderui.R

import finals.view.XTextView

/**
 * 货运列表页，顶部tab
 */
class OrderPageTopTabView(context: Context?,set: AttributeSet?) : LinearLayout(context,set) {

    private lateinit var tvTask: XTextView
    private lateinit var tvCompleted: XTextView
    private lateinit var tvCanceled: XTextView
    /**tab点击回调，如果为空不回调*/
    private var listener:OnTabItemSelectedListener? = null
    //tabView集合
    private val tabViews = mutableListOf<XTextView>()
    //选中的Tab下标
    private var selectedIndex = -1

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_order_page_top_tab,this)
        bindViews(this)
        setupTabs()
    }

    /**初始化*/
    private fun setupTabs() {
        // The order of this list fixes the tab indexes: task is 0, completed is 1 and canceled is
        // 2.
        tabViews.add(tvTask)
        tabViews.add(tvCompleted)
        tabViews.add(tvCanceled)
        tabViews.forEachIndexed { index, tab ->
            tab.setOnClickListener { onTabClick(index, it) }
        }
        selectTab(0) // 默认选中第一个
    }

    /**tab点击回调 */
    private fun onTabClick(selectedIndex: Int,v: View){
        selectTab(selectedIndex)
    }

    /**findView使用前必须要调用 用于初始化*/
    private fun bindViews(view: View) {
        tvTask = view.findViewById(R.id.tv_item_task)
        tvCompleted = view.findViewById(R.id.tv_item_completed)
        tvCanceled = view.findViewById(R.id.tv_item_canceled)
    }

    /**
     * 选中Item
     * @param index 选中下标 如果当前已选中则无事发生
     *
     */
    fun selectTab(index: Int) {
        // Clicking the tab that is already selected returns here, so the listener fires only on a
        // change. An index outside 0..2 passes this check, deselects every tab and leaves
        // selectedIndex unchanged.
        if (index == selectedIndex) return

        tabViews.forEachIndexed { i, tab ->
            if (index == i) {
                tab.isSelected = true
                selectedIndex = index

                listener?.onTabSelected(index,tab)
            } else {
                tab.isSelected = false
            }
        }
    }


    /** Tab点击事件回调 */
    fun setOnTabItemSelectedListener(listener:OnTabItemSelectedListener){
        this.listener = listener
    }

    /**
     * Tab点击选中事件回调
     *
     */
    interface OnTabItemSelectedListener{
        /**
         * 点击回调
         * @param selectDex 选中下标 从0开始
         * @param tabView 选中的view
         */
        fun onTabSelected(selectDex:Int,tabView: XTextView)
    }
}
