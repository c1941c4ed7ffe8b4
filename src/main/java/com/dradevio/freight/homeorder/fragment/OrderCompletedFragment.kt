/*
 * Shows completed freight orders in a pull-to-refresh list, loaded ten at a time through
 * FreightOrderPageRequest with a WaitingPageParam. Pull-down, also triggered by lazyLoad, fetches
 * page 1, and pull-up fetches page + 1. loadPage cancels the previous request, and handleResponse
 * applies each reply after a one-second delay. The shared orders list accumulates the pages,
 * refreshData hands it to the adapter, and page only moves forward when a reply is valid.
 */
package com.dradevio.freight.homeorder.fragment

import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.homebase.fragment.FreightFragmentBase
import com.dradevio.freight.homeorder.FreightHomeOrderAdapter
import com.dradevio.freight.homeorder.R
import com.dradevio.net.freight.order.FreightOrderListResponse
import com.dradevio.net.freight.order.FreightOrderPageRequest
import com.dradevio.net.freight.order.WaitingPageParam
import com.dradevio.retrofit2.bean.ApiResponse

class OrderCompletedFragment : FreightFragmentBase() {
    private var refreshListView: PullToRefreshListView? = null
    private var adapter: FreightHomeOrderAdapter? = null
    private val orders = mutableListOf<FreightOrderModel>()

    private var page = 1
    private var request: FreightOrderPageRequest? = null

    private fun loadPage(requestPage: Int) {
        // Keeps a single outstanding request: the earlier one is cancelled before request is
        // reassigned.
        cancelRequest()
        request = FreightOrderPageRequest(activity, false)
        val param = WaitingPageParam(requestPage, 10)
        request?.enqueue(param) { response: ApiResponse<FreightOrderListResponse> ->
            onPageResponse(response, requestPage)
        }
    }

    private fun onPageResponse(response: ApiResponse<FreightOrderListResponse>, requestPage: Int) {
        // Handling waits 1000 ms on the list view's queue, and nothing happens if the list view is
        // null.
        refreshListView?.postDelayed({
            handleResponse(
                response,
                requestPage
            )
        }, 1000)
    }

    private fun handleResponse(response: ApiResponse<FreightOrderListResponse>, requestPage: Int) {
        stopRefreshing()
        if (response.isValid) {
            // A reply for page 1 replaces the whole list, and any other page is appended to it.
            if (requestPage == 1) {
                orders.clear()
            }
            // Because page moves only on success, a failed request for page 4 after page 3 is
            // requested again on the next pull-up.
            page = requestPage

            // The cast expects every valid reply to carry a FreightOrderListResponse in data.
            val result = response.data as FreightOrderListResponse
            val newOrders = result.orderList
            // Exactly ten or more rows enable both pull directions. Fewer, say 3, leave only
            // pull-down, so the end of the list stops further pull-ups.
            updateRefreshMode(newOrders.size >= 10)

            orders.addAll(newOrders)
            refreshData()
        } else {
            // A failed reply leaves the rows and page as they were and shows the server message.
            AppUtils.showToast(application, response.message)
        }
    }

    private fun initRefreshList() {
        refreshListView?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        refreshListView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                loadPage(page + 1)
            }

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                loadPage(1)
            }
        })
        refreshListView?.setPullToRefreshOverScrollEnabled(false)
        refreshListView?.setShowIndicator(false)

        adapter = FreightHomeOrderAdapter(mainActivity!!, 2)
        refreshListView?.setAdapter(adapter)
    }

    private fun stopRefreshing() {
        refreshListView?.onRefreshComplete()
    }

    private fun updateRefreshMode(hasMore: Boolean) {
        if (hasMore) {
            adapter?.autoNotify = false
            refreshListView?.setMode(PullToRefreshBase.Mode.BOTH)
        } else {
            adapter?.autoNotify = true
            refreshListView?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        }
    }

    private fun cancelRequest() {
        request?.cancel()
    }

    override fun getItemId(): Long {
        // The completed list returns id 1, between the task list (0) and the canceled list (2).
        return 1
    }

    override fun initListeners() {
    }

    override fun initViews() {
        refreshListView = rootView!!.findViewById(R.id.main_list)
        initRefreshList()
    }

    override fun refreshData() {
        adapter?.replaceItems(orders)
    }

    override fun getLayoutId(): Int {
        return R.layout.freight_home_order_completed;
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Triggers the pull-down listener, so the first visible load fetches page 1.
        refreshListView?.setRefreshing()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any request still pending is cancelled when the fragment is destroyed.
        cancelRequest()
    }
}
