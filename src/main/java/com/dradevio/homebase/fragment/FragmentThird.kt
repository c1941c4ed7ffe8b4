/*
 * Shows the user's done orders in a pull-to-refresh list, loaded by one OrderListLoader at a time
 * and passed to DoneOrderManager. The manager's listener then updates the adapter, the header text
 * and the bottom bar. Filter popup choices go into the manager, and depending on user level and
 * app state the screen gets either a time filter or a keyword search. A tap on the bottom bar
 * opens the done-orders page directly, or first runs a driver query that picks between that page
 * and the path-plan page. A failed load sets resumePending so onResume retries, and onDestroy
 * cancels both requests and the dialog.
 */
package com.dradevio.homebase.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.milanix.beltanex.worker.global.TypeCodes
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.utils.AppStateHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.net.OrderListLoader
import com.dradevio.dialog.SelectEndTimeDialog
import com.dradevio.homebase.R
import com.dradevio.homebase.adapter.ToDoneAdapter
import com.dradevio.homebase.process.DoneOrderManager
import com.dradevio.homebase.process.FilterPopupController
import com.dradevio.homebase.view.ActionCallback
import com.dradevio.homebase.view.OrderDataFilterView
import com.dradevio.homebase.view.OrderListSearchView
import com.dradevio.homebase.view.ThirdBottomView
import com.dradevio.net.driver.ConfigQueryRequest
import com.dradevio.net.driver.OrderPlanPathResponse
import com.dradevio.net.driver.OrderQueryTask2
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter

class FragmentThird : FragmentHomeBase(), PullToRefreshBase.OnRefreshListener<ListView> {
    private var bottomView: ThirdBottomView? = null
    private var adapter: ToDoneAdapter? = null
    private var doneOrderProcess: DoneOrderManager? = null
    private var orderStateProcess: FilterPopupController? = null
    private var listView: PullToRefreshListView? = null
    private var headerText: TextView? = null
    private var timeFilterView: OrderDataFilterView? = null
    private var searchView: OrderListSearchView? = null
    private var keyword: String? = null
    private var timeDialog: SelectEndTimeDialog? = null
    var driverRequest: OrderQueryTask2? = null
    /**
     * Non-null only while a done-order load is running: requestDoneOrders returns early while it
     * is set, and each callback ignores results once it is cleared.
     */
    var doneOrderConnection : OrderListLoader? = null
    /**
     * Set true only by a failed load whose state is not -302401; onResume then calls initData to
     * retry, and the next cancel or success clears it.
     */
    private var resumePending = false

    /**
     * Cancels any earlier query first, so only one driver query is outstanding; on failure it
     * shows the message and still opens the done-orders page, so the tap is never lost.
     */
    private fun requestDriver(){
        cancelDriverRequest()
        driverRequest = OrderQueryTask2(mainActivity).apply {
            this.request(ConfigQueryRequest()){
                if(it.isSuccess()){
                    onDriverStatus((it.getData() as OrderPlanPathResponse).orderPlanPath)
                }else{
                    AppUtils.showToast(mainActivity,it.getMessage())
                    openDoneListPage()
                }
            }
        }
    }

    private fun dismissTimeDialog() {
        timeDialog?.let {
            it.dismiss()
            timeDialog = null
        }
    }

    /**
     * True only when the last load returned a non-empty navigationTips keyword and the cached
     * bottom-tip flag is still unset; onDriverStatus case 1 sets that flag, so the tip stops after
     * the path-plan page has been opened once.
     */
    private fun shouldShowKeywordTip(): Boolean {
        return !TextUtils.isEmpty(keyword) && !uuApplication!!.fragmentCache.isThirdBottomTip()
    }

    private fun openDoneListPage() {
        ActivityLauncher.startFragmentActivity(this, IntentRouter.createDoneOrders(mainActivity, doneOrderProcess!!.getOrders()))
    }

    /**
     * Ignores every tag except ThirdBottomView.viewTag; with smart navigation off it skips the
     * driver query entirely.
     */
    private fun handleBottomAction(tag: Int) {
        if (tag == ThirdBottomView.viewTag) {
            AnalyticsHelper.trackEvent(mainActivity, 13, 72)
            if (!uuApplication!!.fragmentCache.getOpenSmartNav()) {
                openDoneListPage()
            } else {
                requestDriver()
            }
        }
    }

    /**
     * Status 0 opens the done list and 1 opens path planning with the current orders; any other
     * value does nothing, so the tap has no visible result.
     */
    private fun onDriverStatus(status: Int) {
        when (status) {
            0 -> openDoneListPage()
            1 -> {
                bottomView?.hideEmptyTip()
                uuApplication!!.fragmentCache.setThirdBottomTip(true)
                ActivityLauncher.startFragmentActivity(this, IntentRouter.createOrderPathPlan(mainActivity, doneOrderProcess!!.getOrders()))
            }

            else -> {}
        }
    }

    private fun refreshComplete() {
        listView?.onRefreshComplete()
    }

    override fun prepareViews() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_third

    override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
        requestDoneOrders()
    }

    override fun onHomeShow() {
        orderStateProcess?.dismissStatePopup()
    }

    /**
     * Anchors the state filter popup on the root view using the configured state types and option
     * text; onHomeShow dismisses it again.
     */
    override fun onHomeHide() {
        rootView?.let { root ->
            val type = AppServices.getBaseAppConfig().stateTypeArray
            val text = AppServices.getBaseAppConfig().optionType
            orderStateProcess?.showStateFilter(root, type, text)
        }
    }

    override fun createViews() {
        listView = rootView!!.findViewById<View>(R.id.main_list) as PullToRefreshListView

        listView!!.setOnRefreshListener(this)
        listView!!.mode = PullToRefreshBase.Mode.PULL_FROM_START
        listView!!.setOnRefreshListener(this)
        listView!!.setPullToRefreshOverScrollEnabled(false)
        listView!!.setShowIndicator(false)

        adapter = ToDoneAdapter(mainActivity!!)
        listView!!.setAdapter(adapter)

        bottomView = rootView!!.findViewById(R.id.main_bottom)
        headerText = rootView!!.findViewById(R.id.tv_list_head)
        timeFilterView = rootView!!.findViewById(R.id.chose_time)
        searchView = rootView!!.findViewById(R.id.search_view)

        val appEnabled = AppStateHelper.isAppEnabled()
        // The bottom bar is hidden for type-20 users, when the app is enabled, or when the feature
        // is available, and only in the remaining case does it get a click listener.
        if (TypeCodes.isType20(BaseUserInfoAccessor.getUserLevel()) || appEnabled || FeatureAvailability.isAvailable()) {
            bottomView?.visibility = View.GONE
        } else {
            bottomView?.visibility = View.VISIBLE
            bottomView?.setOnThirdBottomViewClickListener {
                handleBottomAction(it)
            }
        }

        // Type-20 users get the time filter; others get the search view in place of the header
        // text only when the app is enabled, and otherwise neither control is wired.
        if (TypeCodes.isType20(BaseUserInfoAccessor.getUserLevel())) {
            timeFilterView?.visibility = View.VISIBLE
            timeFilterView?.setOnChoseTimeListener(object : ActionCallback {
                override fun onDone() {
                   showTimeDialog()
                }
            })
        } else {
            if (appEnabled) {
                headerText?.visibility = View.GONE
                searchView?.visibility = View.VISIBLE
                searchView?.searchListener = { keyword ->
                    adapter?.setSearchString(keyword)
                }
            }
        }
    }

    override fun initData() {
        // Loads only once the view exists, because the loaded-orders listener dereferences
        // headerText, which createViews assigns.
        if (this.viewCreated) {
            requestDoneOrders()
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        requestDoneOrders()
    }

    override fun onUserVisible() {
        // 可见状态处理
        if (this.userVisible || this.viewCreated) {
            refreshHeader()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Must run before the filter callback below and before any load, since both use
        // doneOrderProcess with a non-null assertion.
        initDoneProcess()
        activity?.let {
            orderStateProcess = FilterPopupController(it).apply {
                // The flag passed to onLocationSwitched is true when state 0 is missing from the
                // list or is not the current state, e.g. states [0,1,2] with current 0 gives
                // false, while current 2 gives true.
                stateCallback = { taskOrderStates, currentTaskOrderState ->
                    mainActivity?.onLocationSwitched(-1 == taskOrderStates.indexOf(0) || currentTaskOrderState != 0)
                    doneOrderProcess!!.applyFilter(taskOrderStates, currentTaskOrderState)
                }
            }
        }
    }

    override fun getRefreshInterval(): Long = 2

    /**
     * Requests are cancelled before super.onDestroy, so late callbacks find their fields cleared
     * and return without touching views.
     */
    override fun onDestroy() {
        adapter?.destroy()
        dismissTimeDialog()
        cancelDoneRequest()
        cancelDriverRequest()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (resumePending) {
            initData()
        }
    }

    /**
     * Besides the detail call on a live activity, this refreshes the search view's count from the
     * stored going-order number.
     */
    private fun refreshHeader() {
        mainActivity?.let {
            if (!it.isFinishing) {
                mainActivity!!.onDetailClosed()
            }
        }
        searchView?.setOrderCount(AppServices.getCustomUserInfo().goingOrderNum)
    }

    /**
     * Empties the manager's list in place and the adapter separately, so both end up empty without
     * waiting for a new load.
     */
    private fun clearDoneOrders() {
        doneOrderProcess?.getOrders()?.clear()
        adapter?.clearList()
        refreshHeader()
    }

    /**
     * Stores the new orders and resets the manager's filter; the loader's navigationTips becomes
     * the keyword used for the bottom-bar tip.
     */
    private fun setDoneOrders(orderList: ArrayList<DoneModel>?, mKeyWord: String?) {
        doneOrderProcess?.setOrders(orderList)
        doneOrderProcess?.resetFilter()
        keyword = mKeyWord
        refreshHeader()
    }

    private fun requestDoneOrders() {
        // A pull-to-refresh during a running load starts nothing new; the running load's callback
        // ends the refresh indicator instead.
        if (doneOrderConnection != null) return
        doneOrderConnection = OrderListLoader(mainActivity, object : NetConnectionHelper.NetCallback {
            override fun onCanceled(connection: Any) {
                // A null field means cancelDoneRequest already dropped this load, so its result is
                // discarded.
                if (doneOrderConnection == null) return
                refreshComplete()
                doneOrderConnection = null
                resumePending = false
            }

            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (doneOrderConnection == null) return
                refreshComplete()
                if (connection is OrderListLoader) {
                    setDoneOrders(connection.getOrderList(), connection.navigationTips)
                }
                doneOrderConnection = null
                resumePending = false
            }

            override fun onFail(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (doneOrderConnection == null) return
                refreshComplete()
                if (connection is OrderListLoader) {
                    // Even on failure, whatever list the loader holds is applied before the error
                    // state is checked.
                    setDoneOrders(connection.getOrderList(), connection.navigationTips)
                }
                // -302401: reset the stored counts and clear the list
                if (mCode.getState() == -302401) {
                    AppServices.getCustomUserInfo().goingOrderNum = 0
                    uuApplication!!.fragmentCache.setDoneCount(0)
                    resumePending = false
                    clearDoneOrders()
                } else {
                    // Any other failure keeps the current list, shows the message and arms a retry
                    // on the next resume.
                    resumePending = true
                    doneOrderProcess?.showMessage(mCode.getMessage())
                }
                doneOrderConnection = null
            }
        })
        doneOrderConnection!!.setDelay(500)
        // The user level is passed to requestOrders to select which orders are loaded.
        doneOrderConnection!!.requestOrders(BaseUserInfoAccessor.getUserLevel())
    }

    private fun initDoneProcess() {
        doneOrderProcess = DoneOrderManager(mainActivity!!).apply {
            setListener(object : DoneOrderManager.OnOrdersLoadedListener {
                override fun onOrdersLoaded(orders: List<DoneModel>) {
                    updateBottomView()
                    headerText!!.text = doneOrderProcess!!.getSummaryText()
                    adapter?.setOrders(orders)
                }
            })
        }
    }

    /**
     * Clears the field right after onPrepare, so any callback that still arrives hits its null
     * guard and returns.
     */
    private fun cancelDoneRequest() {
        doneOrderConnection?.let {
            it.onPrepare()
            doneOrderConnection = null
        }
    }

    /**
     * The bar shows its idle state when there is no manager, no orders, or every order has status2
     * > 0; e.g. three orders with status2 1, 0 and 2 give completedCount 2, which is not 3, so the
     * active state is shown with the keyword tip.
     */
    fun updateBottomView() {
        doneOrderProcess?.let {
            if (it.getOrders().isEmpty()) {
                bottomView!!.showState(false, false, "")
            } else {
                var completedCount = 0
                for (orderModel in it.getOrders()) {
                    if (orderModel.status2 > 0) {
                        completedCount++
                    }
                }
                if (completedCount == it.getOrders().size) {
                    bottomView!!.showState(false, false, "")
                } else {
                    bottomView!!.showState(true, shouldShowKeywordTip(), keyword)
                }
            }
        } ?: run {
            bottomView!!.showState(false, false, "")
        }
    }

    /**
     * Creates the dialog once and reuses it on later taps; a submitted null time is treated as an
     * empty string for both the filter view and the adapter.
     */
    private fun showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = SelectEndTimeDialog(context).apply {
                setTitleText("选择时间")
                showSelAllView()
                setSubmitListener(object : SelectEndTimeDialog.OnEndTimeSubmitListener {
                    override fun onTimeSubmit(date: String?, time: String?, endTime: String?) {
                        timeFilterView?.showTime(time ?: "")
                        adapter?.setChosenTime(time ?: "")
                        timeDialog?.dismiss()
                    }
                })
                // The wheel starts at the short-formatted server time, not the device clock.
                setWheelTime(AppUtils.getFormattedServerTimeShort(context))
            }
        }
        timeDialog?.show()
    }

    /**
     * Only cancels the query and keeps the reference; requestDriver replaces it on the next call.
     */
    private fun cancelDriverRequest() {
        driverRequest?.cancel()
    }
}
