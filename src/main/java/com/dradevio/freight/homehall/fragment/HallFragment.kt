/*
 * Shows the home hall order list under a header that displays whether the user is working. Pulling
 * the list, or calling setRefreshing, goes to HallFragmentProcess, which loads orders. Its
 * callback then stops the spinner and copies its orderList into HallOrderAdapter. Working is
 * switched on or off through HallWorkProcess, from the header's location click or from the
 * adapter's action callback. When that succeeds, the header is redrawn and, if the user is now
 * working, the list refreshes. Both process objects are created in initListeners, and every call
 * to them is a safe call, so actions taken before then do nothing.
 */
package com.dradevio.freight.homehall.fragment

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.homebase.fragment.FreightFragmentBase
import com.dradevio.freight.homehall.R
import com.dradevio.freight.homehall.process.HallFragmentProcess
import com.dradevio.freight.homehall.process.HallWorkProcess
import com.dradevio.freight.homehall.view.HallHeaderViewImpl
import com.dradevio.freight.homehallui.view.HallHeaderView

/**
 * 首页物流Fragment
 */
class HallFragment : FreightFragmentBase() {
    /**
     * Null until initViews finds it in rootView; every use goes through a safe call.
     */
    private var headerView: HallHeaderViewImpl? = null
    private var listView: PullToRefreshListView? = null
    private var listAdapter: HallOrderAdapter? = null
    private var hallProcess: HallWorkProcess? = null
    private var fragmentProcess: HallFragmentProcess? = null

    override fun getLayoutId(): Int {
        return R.layout.freight_home_hall
    }

    override fun getItemId(): Long {
        return 0
    }

    /**
     * 更新头部工作头状态
     */
    private fun updateHeader() {
        // The working flag is read from AppUtils each time, not cached here, so the header follows
        // any change made elsewhere.
        headerView?.setWorking(AppUtils.isWorking(application))
    }

    override fun initViews() {
        headerView = rootView!!.findViewById(R.id.hallHeaderView)
        listView = rootView!!.findViewById(R.id.main_list)
        // 设置头部回调
        setHeaderCallback()
        initListView()
    }

    override fun initListeners() {
        // 初始化工作进程
        hallProcess = HallWorkProcess(mainActivity!!, this)
        hallProcess?.callback = object : HallWorkProcess.WorkCallback {
            override fun onSuccess() {
                updateHeader()
                // The list reloads only after switching to working; switching off only redraws the
                // header.
                if (AppUtils.isWorking(application)) {
                    listView?.setRefreshing()
                }
            }
        }
        // 初始化Fragment进程
        fragmentProcess = HallFragmentProcess(mainActivity!!)
        fragmentProcess?.callback = object : HallFragmentProcess.ProcessCallback {
            override fun onDataLoaded(success: Boolean) {
                // The spinner stops on both success and failure, but only success rebuilds the
                // header, refresh mode and list.
                stopRefreshing()
                if (success) {
                    refreshData()
                }
            }

            // Ad loads and order grabs change only the list contents, so they skip the header and
            // mode updates.
            override fun onAdLoaded() {
                updateData()
            }

            override fun onOrderGrabbed() {
                updateData()
            }

            override fun onRefresh() {
                updateHeader()
                updateData()
            }
        }
        // 初始化更新头部状态
        updateHeader()
    }

    /**
     * 设置头部回调
     */
    private fun setHeaderCallback() {
        headerView?.setCallback(object : HallHeaderView.LocationCallback {
            override fun onLocationClick() {
                // Same effect as the adapter's action at the list level, which also toggles work.
                hallProcess?.toggleWork()
            }
        })
    }

    /**
     * 初始化列表对象
     */
    private fun initListView() {
        val listener = object : PullToRefreshBase.OnRefreshListener2<ListView?> {
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView?>) {
                fragmentProcess?.loadNextPage()
            }

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView?>) {
                fragmentProcess?.refresh()
            }
        }
        // Starts with pull-down only; updateRefreshMode enables pull-up paging once loaded data
        // reports more orders.
        listView?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        listView?.setOnRefreshListener(listener)
        listView?.setPullToRefreshOverScrollEnabled(false)
        listView?.setShowIndicator(false)
        listAdapter = HallOrderAdapter(mainActivity!!, this).apply {
            setChangeCallback(object : HallCallback {
                override fun onAction() {
                    hallProcess?.toggleWork()
                }
            })
        }
        listView?.setAdapter(listAdapter)
    }

    /**
     * 停止刷新
     */
    private fun stopRefreshing() {
        listView?.onRefreshComplete()
    }

    /**
     * 更新刷新模式
     */
    private fun updateRefreshMode() {
        // The comparison with true treats a null process as having no more orders, which falls
        // back to pull-down only.
        if (fragmentProcess?.hasMoreOrders() == true) {
            listView?.setMode(PullToRefreshBase.Mode.BOTH)
        } else {
            listView?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        }
    }

    /**
     * 更新数据
     */
    private fun updateData() {
        listAdapter?.replaceItems(fragmentProcess?.orderList)
        // A null or empty order list gives false, and that is passed to the activity as the
        // network state.
        val hasData = !fragmentProcess?.orderList.isNullOrEmpty()
        mainActivity?.onNetworkStateChanged(hasData)
    }

    override fun refreshData() {
        updateHeader()
        updateRefreshMode()
        updateData()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // setRefreshing shows the spinner and calls onPullDownToRefresh, so the first lazy load
        // fetches orders.
        listView?.setRefreshing()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 3, 9 and 37 act only on RESULT_OK. Codes 31 and 38 refresh for any result. Code 6
        // passes the returned data to openCodeUrl.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            refreshList()
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            refreshList()
        } else if (requestCode == 31) {
            refreshList()
        } else if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            hallProcess?.resumePendingLink()
        } else if (requestCode == 38) {
            refreshList()
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            fragmentProcess?.openCodeUrl(data, this)
        }
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        // Skips refreshing until the views exist, since listView is only assigned in initViews.
        if (viewCreated) {
            listView?.setRefreshing()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dialogs, processes, the header marquee and the adapter are released after the base class
        // has handled destruction.
        hallProcess?.dismissDialogs()
        fragmentProcess?.release()
        headerView?.stopMarquee()
        listAdapter?.release()
    }

    override fun onResume() {
        super.onResume()
        headerView?.onResume()
    }
}
