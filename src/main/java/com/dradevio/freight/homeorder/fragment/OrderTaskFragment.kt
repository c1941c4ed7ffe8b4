/*
 * Shows the current order tasks in a pull-to-refresh list, while OrderTaskFragmentProcess does the
 * loading and keeps the orders. A pull-down, including the one started by lazyLoad, asks the
 * process to load. The process answers through its ResultCallback, which ends the refresh
 * animation and, when there is data, copies the process's orders into the adapter. The list stays
 * in pull-down-only mode, so this tab never pages.
 */
package com.dradevio.freight.homeorder.fragment

import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.dradevio.freight.homebase.fragment.FreightFragmentBase
import com.dradevio.freight.homeorder.FreightHomeOrderAdapter
import com.dradevio.freight.homeorder.R
import com.dradevio.freight.homeorder.process.OrderTaskFragmentProcess

class OrderTaskFragment : FreightFragmentBase() {

    override fun getItemId(): Long {
        return 0
    }

    private var refreshListView: PullToRefreshListView? = null
    private var adapter: FreightHomeOrderAdapter? = null
    private var process: OrderTaskFragmentProcess? = null

    private fun initRefreshList() {
        refreshListView?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        refreshListView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // 任务列表不做上拉加载
            }

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // process is set only in initListeners, so a pull-down before that loads nothing.
                process?.loadOrders()
            }
        })
        refreshListView?.setPullToRefreshOverScrollEnabled(false)
        refreshListView?.setShowIndicator(false)

        adapter = FreightHomeOrderAdapter(mainActivity!!, 1)
        refreshListView?.setAdapter(adapter)
    }

    private fun stopRefreshing() {
        refreshListView?.onRefreshComplete()
    }

    override fun initListeners() {
        process = OrderTaskFragmentProcess(mainActivity!!)
        process?.setCallback(object : OrderTaskFragmentProcess.ResultCallback{
            override fun onResult(hasData: Boolean) {
                // The refresh animation ends on every result, but rows are replaced only when
                // hasData is true; otherwise the previous rows stay.
                stopRefreshing()
                if (hasData) {
                    refreshData()
                }
            }
        })
    }

    override fun initViews() {
        refreshListView = rootView!!.findViewById(R.id.main_list)
        initRefreshList()
    }

    override fun refreshData() {
        // The activity's onPositionReady runs on every refresh, before the adapter receives the
        // process's current orders.
        mainActivity?.onPositionReady()
        adapter?.replaceItems(process?.getOrders())
    }

    override fun getLayoutId(): Int {
        return R.layout.freight_home_order_task;
    }

    override fun lazyLoad() {
        super.lazyLoad()
        refreshListView?.setRefreshing()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the process when the fragment is destroyed.
        process?.release()
    }

    override fun onResume() {
        super.onResume()
        // Until the views exist a resume does nothing; after that, refreshIfPending on the process
        // decides whether to reload.
        if (viewCreated) {
            process?.refreshIfPending()
        }
    }
}
