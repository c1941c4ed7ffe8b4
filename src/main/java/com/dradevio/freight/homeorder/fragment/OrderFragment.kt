/*
 * Hosts the order tabs: a top tab view over a view pager holding the task, completed and canceled
 * order fragments, in that order. initViews finds both views and links them in both directions.
 * initListeners then builds the three child fragments and gives them to the pager through the
 * child fragment manager.
 */
package com.dradevio.freight.homeorder.fragment

import androidx.viewpager.widget.ViewPager
import com.dradevio.freight.homebase.fragment.FreightFragmentBase
import com.dradevio.freight.homebase.fragment.MainFragmentPagerAdapter
import com.dradevio.freight.homeorder.R
import com.dradevio.freight.homeorderui.view.OrderPageTopTabView
import finals.view.FViewPager
import finals.view.XTextView

class OrderFragment : FreightFragmentBase() {

    override fun getItemId(): Long {
        return 1
    }

    private var viewPager: FViewPager? = null;
    private var pagerAdapter : MainFragmentPagerAdapter? = null
    private var tabView: OrderPageTopTabView? = null
    private var taskFragment: OrderTaskFragment? = null
    private var completedFragment: OrderCompletedFragment? = null
    private var canceledFragment: OrderCanceledFragment? = null

    override fun initListeners() {
        // List order fixes the pager positions 0, 1 and 2, which match the getItemId values the
        // three children return.
        val fragments = mutableListOf<FreightFragmentBase>()
        taskFragment = OrderTaskFragment()
        completedFragment = OrderCompletedFragment();
        canceledFragment = OrderCanceledFragment();

        fragments.add(taskFragment!!)
        fragments.add(completedFragment!!)
        fragments.add(canceledFragment!!)
        pagerAdapter = MainFragmentPagerAdapter(childFragmentManager, fragments)
        // viewPager is found in initViews; if that has not run yet, the pager is still null and no
        // adapter is set.
        viewPager?.setAdapter(pagerAdapter)
    }

    override fun initViews() {
        tabView = rootView!!.findViewById(R.id.top_tab_view)
        viewPager = rootView!!.findViewById(R.id.order_viewpager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Swiping to a page highlights the tab at the same position.
                tabView?.selectTab(position)
            }

        })

        tabView?.setOnTabItemSelectedListener(object : OrderPageTopTabView.OnTabItemSelectedListener{
            override fun onTabSelected(position: Int, view: XTextView) {
                // A tab tap jumps to the page without scroll animation. When the page actually
                // changes, onPageSelected then selects the same tab again.
                viewPager?.setCurrentItem(position, false)
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.freight_home_order;
    }

    override fun refreshData() {

    }
}
