/*
 * Builds a fixed bottom bar of three tabs during construction and keeps one of them selected. init
 * inflates the layout, and bindViews finds the inner row and calls initTabs. initTabs makes a
 * BottomTabItemView per bean, adds each at equal width and routes its clicks to selectTab. Callers
 * reach badges by tab index and learn about selection through a single listener.
 */
package com.dradevio.freight.home.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.freight.home.ui.R
import com.dradevio.freight.home.ui.bean.BottomTabBean

class BottomTabLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var mXlinearlayout: LinearLayout
    private var tabViews: List<BottomTabItemView> = ArrayList()
    private var selectedIndex = -1
    private var listener: OnTabItemSelectedListener? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_bottom_tablayout, this)
        bindViews(this)
    }

    private fun createTabView(tabBean: BottomTabBean): BottomTabItemView {
        val tabView = BottomTabItemView(context)
        tabView.bind(tabBean)
        return tabView
    }

    private fun initTabs() {
        // 初始化底部标签
        val tabBean1 =
            BottomTabBean().apply {
                iconRes = R.drawable.selector_tab_hall
                text = "大厅"
                numberType = BottomTabBean.TYPE_DOT
            }

        val tabBean2 =
            BottomTabBean().apply {
                iconRes = R.drawable.selector_tab_order
                text = "运单"
                numberType = BottomTabBean.TYPE_NUMBER
            }

        val tabBean3 =
            BottomTabBean().apply {
                iconRes = R.drawable.selector_tab_self
                text = "我的"
                numberType = BottomTabBean.TYPE_NONE
            }

        val tabViewList =
            arrayOf(tabBean1, tabBean2, tabBean3).map {
                createTabView(it)
            }
        tabViews = tabViewList

        for (tabView in tabViews) {
            // Zero width with weight 1 splits the row evenly, so each of the three tabs gets a
            // third.
            val lp = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            mXlinearlayout.addView(tabView, lp)

            tabView.setOnClickListener {
                val index = tabViews.indexOf(tabView)
                selectTab(index)
            }
        }
        // Runs inside construction, before any listener can be set, so the initial selection of
        // tab 0 is never reported.
        selectTab(0)
    }

    private fun bindViews(view: View) {
        mXlinearlayout = view.findViewById(R.id.xLinearLayout)
        initTabs()
    }

    /**
     * Returns null for an index outside 0..size-1; the two badge setters below have no such check
     * and throw instead.
     */
    fun getTabView(index: Int): BottomTabItemView? {
        if (index < 0 || index >= tabViews.size) {
            return null;
        }
        return tabViews[index]
    }

    fun setNumberText2(index: Int, numberText: String?) {
        tabViews[index].setNumberText(numberText)
    }

    fun setDotVisible(index: Int, visible: Boolean) {
        tabViews[index].setNumberVisible(visible)
    }

    fun selectTab(index: Int) {
        // Reselecting the current tab does nothing and fires no callback.
        if (index == selectedIndex) return

        // For example, from tab 0, selectTab(1) clears tab 0, selects tab 1 and reports (1, tab
        // 1). An out-of-range index clears every tab and leaves selectedIndex unchanged.
        tabViews.forEachIndexed { i, tabView ->
            if (index == i) {
                tabView.isSelected = true
                selectedIndex = index
                listener?.onTabItemSelected(index, tabView)
            } else {
                tabView.isSelected = false
            }
        }
    }

    fun setOnTabItemSelectedListener(listener: OnTabItemSelectedListener) {
        this.listener = listener
    }

    interface OnTabItemSelectedListener {
        fun onTabItemSelected(index: Int, tabView: BottomTabItemView);
    }
}
