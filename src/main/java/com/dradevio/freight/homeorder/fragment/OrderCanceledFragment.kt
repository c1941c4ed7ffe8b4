/*
 * Shows canceled freight orders in a pull-to-refresh list, ten per page. A pull-down, including
 * the one started by lazyLoad, requests page 1, and a pull-up requests the page after the last one
 * that loaded. loadPage cancels any earlier request before starting a new one, and each reply is
 * applied one second later in handleResponse. The orders list collects every loaded page and is
 * pushed to the adapter by refreshData, while page records the last page that came back valid.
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
import com.dradevio.net.freight.order.FreightOrderListRequest
import com.dradevio.net.freight.order.FreightOrderListResult
import com.dradevio.net.freight.order.PagingParam
import com.dradevio.retrofit2.bean.ApiResponse

class OrderCanceledFragment : FreightFragmentBase() {

    override fun getItemId(): Long {
        // Canceled orders return id 2, and the sibling task and completed fragments return 0 and
        // 1.
        return 2
    }

    private var refreshListView: PullToRefreshListView? = null
    private var adapter: FreightHomeOrderAdapter? = null
    private val orders = mutableListOf<FreightOrderModel>()

    private var page = 1
    private var request: FreightOrderListRequest? = null

    private fun loadPage(requestPage: Int) {
        // Only one request is held at a time, so a new pull cancels the pending request before
        // request is replaced.
        cancelRequest()
        request = FreightOrderListRequest(activity, false)
        val param = PagingParam(requestPage, 10)
        request?.enqueue(param) { response: ApiResponse<FreightOrderListResult> ->
            onPageResponse(response, requestPage)
        }
    }

    private fun onPageResponse(response: ApiResponse<FreightOrderListResult>, requestPage: Int) {
        // The reply is applied only after a 1000 ms delay posted on the list view; if the list
        // view is null, the reply is dropped.
        refreshListView?.postDelayed({
            handleResponse(
                response,
                requestPage
            )
        }, 1000)
    }

    private fun handleResponse(response: ApiResponse<FreightOrderListResult>, requestPage: Int) {
        stopRefreshing()
        if (response.isValid) {
            // Page 1 clears the list and later pages append to it, so a pull-down restarts paging
            // from the top.
            if (requestPage == 1) {
                orders.clear()
            }
            // page advances only on a valid reply, so a failed pull-up from page 2 asks for page 3
            // again next time.
            page = requestPage

            // A valid reply must carry a FreightOrderListResult in data, or this cast throws.
            val result = response.data as FreightOrderListResult
            val newOrders = result.orderList
            // A full page of ten means more may follow. For example, 10 rows keep pull-up enabled
            // (mode BOTH), while 7 rows switch back to pull-down only, which ends paging until the
            // next refresh.
            updateRefreshMode(newOrders.size >= 10)

            orders.addAll(newOrders)
            refreshData()
        } else {
            // On failure the list and page stay unchanged and only the server message is shown.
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

        adapter = FreightHomeOrderAdapter(mainActivity!!, 3)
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
        return R.layout.freight_home_order_canceled
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Starts the pull-down refresh, which reaches onPullDownToRefresh and loads page 1.
        refreshListView?.setRefreshing()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a request that is still in flight when the fragment is destroyed.
        cancelRequest()
    }
}
