/*
 * Shows the orders a user can grab and loads them from the network page by page, with pull-down to
 * reload and pull-up for the next page. A reload sets pageIndex to 0 and loadNextPage raises it to
 * 1. loadOrders then either fetches push-order ids first and sends them with the list request, or
 * requests the list directly. Each response is added to the unfiltered orders list, and
 * filterOrder sends a filtered, sorted copy to the adapter. Tapping a row sends a grab request.
 * Each of the three network tasks is held in one field, cancelled before it is replaced, and set
 * back to null when its callback ends.
 */
package com.dradevio.homebase.fragment

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alvirel.common.DensityUtil
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.milanix.beltanex.worker.global.TypeCodes
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.req.WaitOrderReq
import com.milanix.beltanex.worker.utils.AppStateHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.baseorder.net.OrderListTask
import com.dradevio.home.bean.OrderSortRule
import com.dradevio.home.bean.SendType
import com.dradevio.homebase.R
import com.dradevio.homebase.adapter.TTSListViewAdapter
import com.dradevio.homebase.process.FilterPopupController
import com.dradevio.homebase.process.OrderSorter
import com.dradevio.net.driver.pushorder.PushOrderSubscribeBody
import com.dradevio.net.driver.pushorder.PushOrderTask
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.activity.ActivityConfig
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.SpanTextHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 抢单列表界面
 */
class FragmentSecond : FragmentHomeBase(), View.OnClickListener, OnRefreshListener2<ListView>,
    AdapterView.OnItemClickListener {

    /**
     * Unfiltered orders from every page loaded since the last page-1 response; the adapter only
     * ever receives filtered copies of it.
     */
    private val orders: MutableList<MainModel> = ArrayList()

    /**
     * 存储推单的order_id
     */
    var pushOrderIds = ArrayList<String>()

    /**
     * 抢单列表
     */
    private var listView: PullToRefreshListView? = null

    /**
     * 刷新按钮
     */
    private var refreshButton: View? = null

    /**
     * 抢单列表适配器
     */
    private var adapter: TTSListViewAdapter? = null

    /**
     * 多单提示的头部View
     */
    var headerView: TextView? = null

    /**
     * 当前页码
     */
    private var pageIndex = 0

    /**
     * 上次请求成功的时间
     */
    private var lastRequestTime: Long = 0

    /**
     * 过滤辅助类
     */
    private var filterHelper: OrderSorter? = null

    /**
     * 筛选弹窗帮助类
     */
    private var processHelper: FilterPopupController? = null

    /**
     * 推单网络
     */
    var pushOrderRequest: PushOrderTask? = null

    /**
     * 订单列表网络
     */
    var orderListRequest: OrderListTask? = null

    /**
     * 抢单网络
     */
    var orderDetailRequest: OrderDetailTask? = null

    override fun getLayoutId(): Int = R.layout.fragment_second

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化筛选帮助类
        activity?.let { act ->
            val filterTypes = AppServices.getBaseAppConfig().singleFilterSendType
            // Both the initial filter and the popup's starting values come from the saved app
            // config.
            val sortRule = AppServices.getBaseAppConfig().singleSortOrderRule
            filterHelper = OrderSorter(filterTypes, sortRule)
            processHelper = FilterPopupController(act)
            // A filter change only re-filters the orders already loaded and makes no new request;
            // the boolean passed to the main activity is true when "all" is not among the selected
            // types or the rule is not distance.
            processHelper!!.sendFilterCallback = { filterSendType: List<SendType>, sortOrderRule: OrderSortRule ->
                // 筛选条件变化时通知主界面
                mainActivity?.onLocationSwitched(
                    filterSendType.indexOf(SendType.SEND_TYPE_ALL) == -1 ||
                            sortOrderRule != OrderSortRule.RULE_GET_DISTANCE
                )
                //切换选择的物流和规则
                filterHelper?.updateFilter(filterSendType, sortOrderRule)
                //重新筛选排序
                filterOrder()
            }
        }

    }

    override fun initData() {
    }

    override fun prepareViews() {
    }

    override fun createViews() {
        // 刷新按钮
        refreshButton = rootView!!.findViewById(R.id.refresh_view)
        refreshButton!!.setOnClickListener(this)

        // 设置列表下拉刷新
        listView = rootView!!.findViewById<View>(R.id.main_list) as PullToRefreshListView
        // The list starts with pull-up allowed; setPullMode changes this after each response.
        listView!!.mode = Mode.BOTH
        listView!!.setOnRefreshListener(this)
        listView!!.setPullToRefreshOverScrollEnabled(false)
        listView!!.setShowIndicator(false)
        listView!!.setOnItemClickListener(this)
        adapter = TTSListViewAdapter(mainActivity, 1)
        // The adapter keeps a reference back to this fragment.
        adapter!!.secondFragment = this
        listView!!.setAdapter(adapter)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.refresh_view -> {
                // 手动刷新
                pageIndex = 0
                listView!!.refreshableView.setSelection(0)
                listView!!.setRefreshing()
            }
        }
    }

    override fun onDestroy() {
        // 取消抢单获取网络
        cancelOrderDetailRequest()
        // 取消推单的网络
        cancelPushOrderRequest()
        // 取消订单列表网络
        cancelOrderListRequest()
        // 释放适配器
        if (adapter != null) {
            adapter!!.release()
        }
        super.onDestroy()
    }

    /**
     * 点击订单
     */
    override fun onItemClick(
        adapterView: AdapterView<*>?,
        arg1: View,
        postion: Int,
        l: Long
    ) {
        // Analytics event; the two numbers are passed through as given.
        AnalyticsHelper.trackEvent(mainActivity, 11, 69)

        //获取列表头部View的数量
        val headSize = listView!!.refreshableView.headerViewsCount
        var fromKey: MainModel? = null
        // A tap on a header gives a negative index, for example 0 - 1 = -1, and the resulting
        // exception is caught here, so no grab is made.
        try {
            val index = postion - headSize
            if (adapter!!.orders.size > index) {
                fromKey = adapter!!.orders[index]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (fromKey != null) {
            grabOrder(fromKey)
        }
    }

    /**
     * 关闭筛选弹窗
     */
    override fun onHomeShow() {
        processHelper?.dismissSendFilterPopup()
    }

    /**
     * 显示筛选弹窗
     */
    override fun onHomeHide() {
        // Returns without showing the popup if the view hierarchy has not been created yet.
        val parent = rootView ?: return
        val appConfig = AppServices.getBaseAppConfig()
        processHelper?.showSendFilterPopup(
            parent, appConfig.singleFilterSendType,
            appConfig.singleSortOrderRule
        )
    }

    /**
     * 请求订单列表
     *
     * @param type 0：不推单  1：推单
     */
    private fun requestOrders(type: Int) {
        // 取消原有网络
        cancelOrderListRequest()
        // Each outcome stops the refresh indicator and clears orderListRequest, so a later
        // cancelOrderListRequest has nothing to cancel.
        val callback: NetCallback = object : NetCallback {
            override fun onCancel(connection: Any) {
                stopRefreshing()
                orderListRequest = null
            }

            override fun onSuccess(connection: Any, mCode: NetResult) {
                // Recorded only on success and sent with the next list request.
                lastRequestTime = SystemClock.elapsedRealtime()
                stopRefreshing()
                if (connection is OrderListTask) {
                    val orderTask = connection
                    onOrdersLoaded(
                        orderTask.orderList,
                        orderTask.multiOrderTip,
                        orderTask.hasMoreData
                    )
                }
                orderListRequest = null
            }

            override fun onFailure(connection: Any, mCode: NetResult) {
                //失败了
                stopRefreshing()
                // After a failure the page count restarts, so the next load requests page 1 again.
                updatePageIndex(0)
                if (mCode.status == -300301) {
                    clearOrders()
                }
                // 失败后不支持上拉加载更多
                setPullMode(true)
                // No toast for this status, and other failures are shown only while the fragment
                // is visible to the user.
                if (mCode.status != -666) {
                    if (userVisible) {
                        mainActivity?.let {
                            AppUtils.showToast(it, mCode.message)
                        }
                    }
                }
                orderListRequest = null
            }
        }
        orderListRequest = OrderListTask(mainActivity, callback).apply {
            setDelay(500)
        }
        // The request kind depends on user level and app state. Type-10 users get freight, then
        // community, then either the plain special list (type 0) or the list built with the
        // current pushOrderIds (type 1). All other users get the normal list.
        val waitOrderReq = if (TypeCodes.isType10(BaseUserInfoAccessor.getUserLevel())) {
            if (FeatureAvailability.isAvailable()) {
                WaitOrderReq.createFreight(pageIndex)
            } else if (AppStateHelper.isAppEnabled()) {
                WaitOrderReq.createCommunity(pageIndex)
            } else {
                if (type == 0) {
                    //不需要推单的网络
                    WaitOrderReq.createSpecial(pageIndex)
                } else {
                    WaitOrderReq.createWithOrders(pageIndex, pushOrderIds)
                }
            }
        } else {
            WaitOrderReq.createNormal(pageIndex)
        }
        // Sends the current page, a constant 2, the number of unfiltered orders already held, and
        // the last success time.
        orderListRequest!!.loadOrders(waitOrderReq, 2, safeOrdersSize(), lastRequestTime)
    }

    /**
     * 显示推单列表 获取推单列表
     */
    private fun startPushOrderRequest() {
        // Push ids are fetched again only for page 1; later pages reuse the ids saved from page 1
        // and go straight to the list request.
        if (pageIndex == 1) {
            // 取消原有网络
            cancelPushOrderRequest()
            pushOrderRequest = PushOrderTask(mainActivity, object : NetCallback {
                override fun onCancel(task: Any?) {
                    stopRefreshing()
                    pushOrderRequest = null
                }

                override fun onSuccess(task: Any?, result: NetResult?) {
                    if (task is PushOrderTask) {
                        val pushOrders = task.orders
                        val orderList = pushOrders?.orderList
                        if (orderList != null) {
                            pushOrderIds = orderList
                        } else {
                            pushOrderIds.clear()
                        }
                        // With ids present, the refresh indicator stays on until the follow-up
                        // list request ends; with none, only the tip header is shown and the list
                        // is emptied.
                        if (pushOrderIds.size > 0) {
                            requestOrders(1)
                        } else {
                            //没有推单
                            setHeaderText(pushOrders?.multiOrderTip ?: "")
                            stopRefreshing()
                            updatePageIndex(0)
                            clearOrders()
                        }
                    }
                    pushOrderRequest = null
                }

                override fun onFailure(task: Any?, result: NetResult?) {
                    // This callback checks result.state, while the list callback checks
                    // mCode.status.
                    if (result != null && result.state == -300301) {
                        stopRefreshing()
                        // 清空订单
                        updatePageIndex(0)
                        clearOrders()
                        AppUtils.showToast(mainActivity, result.message)
                    } else {
                        stopRefreshing()
                        AppUtils.showToast(mainActivity, result?.message)
                    }
                    pushOrderRequest = null
                }
            }).apply {
                setDelay(500)
            }

            pushOrderRequest?.requestOrders(PushOrderSubscribeBody())
        } else {
            requestOrders(1)
        }
    }

    /**
     * 清空订单
     */
    fun clearOrders() {
        pushOrderIds.clear()
        orders.clear()
        if (adapter != null) {
            adapter!!.clearOrders()
        }
        if (mainActivity != null) {
            mainActivity!!.onPageChanged(0)
        }
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // 加载下一页
        loadNextPage()
    }

    /**
     * True only while the list allows both pull directions, which setPullMode controls.
     */
    val isCanPullUp: Boolean
        get() = listView != null && listView!!.mode == Mode.BOTH

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // 从第一页重新加载
        pageIndex = 0
        loadNextPage()
    }

    /**
     * 清除订单
     */
    fun removeOrder(orderID: String) {
        var model: MainModel? = null
        for (tempModel in orders) {
            if (TextUtils.equals(tempModel.fromAddress, orderID)) {
                model = tempModel
                break
            }
        }
        if (model != null) {
            orders.remove(model)
            if (mainActivity != null) {
                mainActivity!!.onPageChanged(orders.size)
            }
            if (adapter != null) {
                adapter!!.removeOrder(model)
            }
        }
    }

    /**
     * 筛选过滤订单
     */
    private fun filterOrder() {
        // Filtering and sorting run on a copy in the background, so the orders list that the main
        // thread changes is never touched off the main thread; if filterHelper is null, the
        // unfiltered copy is shown.
        val tempList = ArrayList<MainModel>()
        tempList.addAll(orders)
        lifecycleScope.launch(Dispatchers.Default) {
            filterHelper?.filterAndSort(tempList)
            launch(Dispatchers.Main) {
                stopRefreshing()
                // The adapter is updated only while the fragment is still attached; both
                // coroutines belong to lifecycleScope.
                if (isAdded) {
                    adapter!!.replaceOrders(tempList)
                }
            }
        }
    }

    /**
     * Falls back to 0 if reading the size throws.
     */
    private fun safeOrdersSize(): Int {
        return try {
            orders.size
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    private fun loadOrders() {
        // The push flow runs only when canReceiveOrders allows it; otherwise stale push ids are
        // cleared so they are not counted or sent.
        if (canReceiveOrders()) {
            startPushOrderRequest()
        } else {
            pushOrderIds.clear()
            requestOrders(0)
        }
    }

    private fun canReceiveOrders(): Boolean {
        // False whenever freight or community mode is active. Otherwise it needs the user's push
        // state, the global push switch and a type-10 user level, so the push flow always ends in
        // requestOrders' special/with-orders branch.
        return if (FeatureAvailability.isAvailable()) {
            false
        } else if (AppStateHelper.isAppEnabled()) {
            false
        } else AppServices.getUserPriceRuleItem().pushOrderState == 1
                && AppServices.getBaseFixConfig().pushOrderSwitch == 1
                && TypeCodes.isType10(BaseUserInfoAccessor.getUserLevel())
    }

    /**
     * 处理网络返回的订单列表
     */
    private fun onOrdersLoaded(orderList: List<MainModel>, multiOrderTip: String?, hasMoreData: Boolean) {
        // hasMoreData goes straight to setPullMode, so true leaves only pull-down and sets
        // adapter.hasMore to false, while false allows both directions.
        setPullMode(hasMoreData)
        setHeaderText(multiOrderTip)
        // A page-1 response replaces the list; later pages append to it.
        if (pageIndex == 1) {
            orders.clear()
        }
        orders.addAll(orderList)
        // The count reported to the main activity is the number of push ids when there are more
        // than 10, else the number of orders loaded. For example, 25 ids and 10 loaded orders
        // report 25.
        if (pushOrderIds.size > 10) {
            mainActivity?.onPageChanged(pushOrderIds.size)
        } else {
            mainActivity?.onPageChanged(orders.size)
        }
        filterOrder()
    }

    /**
     * 设置页码
     */
    private fun updatePageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    /**
     * 抢单
     *
     * @param model
     */
    private fun grabOrder(model: MainModel) {
        // 取消原有网络
        cancelOrderDetailRequest()
        // Success passes the loaded order to the main activity. Failure shows the message, and
        // unless voiceState is 1 it removes that order from the list.
        val callback: NetCallback = object : NetCallback {
            override fun onCancel(connection: Any) {
                orderDetailRequest = null
            }

            override fun onSuccess(connection: Any, mCode: NetResult) {
                if (connection is OrderDetailTask) {
                    val orderModel = connection.orderModel
                    if (orderModel != null) {
                        if (mainActivity != null) {
                            mainActivity!!.onOrderLoaded(orderModel, false)
                        }
                    }
                }
                orderDetailRequest = null
            }

            override fun onFailure(connection: Any, mCode: NetResult) {
                // Codes in this group are sent to the main activity's message handler instead of a
                // toast.
                if (TypeGroupChecker.isSpecialCode1300(mCode.status)) {
                    if (mainActivity != null) {
                        mainActivity!!.onMessageReceived(mCode.message)
                    }
                } else {
                    AppUtils.showToast(mainActivity, mCode.message)
                }
                if (connection is OrderDetailTask) {
                    // 申请失败
                    if (connection.voiceState != 1) {
                        removeOrder(connection.orderNo ?: "")
                    }
                }
                orderDetailRequest = null
            }
        }
        orderDetailRequest = OrderDetailTask(mainActivity, true, true, callback)
        // The model's fromAddress is sent as the order identifier, together with its level and
        // fixed values for the other arguments.
        orderDetailRequest!!.requestOrder(model.fromAddress, 1, 0, 0, null, model.level)
    }

    /**
     * 刷新间隔
     */
    override fun getRefreshInterval(): Long {
        return 1
    }

    /**
     * 从第一页加载订单列表
     */
    override fun lazyLoad() {
        // Same reset as a pull-down: 0 here becomes page 1 in loadNextPage.
        pageIndex = 0
        loadNextPage()
    }

    /**
     * 加载下一页
     */
    private fun loadNextPage() {
        //请求期间禁用刷新按钮
        if (refreshButton != null) {
            // The button stays disabled until stopRefreshing runs in a request callback.
            refreshButton!!.isEnabled = false
        }
        // Pull-up moves from page n to n+1; after a reset it moves from 0 to 1.
        pageIndex++
        loadOrders()
    }

    /**
     * 刷新结束
     */
    private fun stopRefreshing() {
        // Called on every path that ends a load, so it also re-enables the refresh button.
        if (listView != null) {
            listView!!.onRefreshComplete()
        }
        if (refreshButton != null) {
            refreshButton!!.isEnabled = true
        }
    }

    /**
     * 设置列表刷新模式，changed为true时仅支持下拉
     *
     * @param changed
     */
    private fun setPullMode(changed: Boolean) {
        if (listView != null) {
            // true allows only pull-down (PULL_FROM_START); false allows both directions.
            listView!!.mode = if (changed) Mode.PULL_FROM_START else Mode.BOTH
        }
        if (adapter != null) {
            adapter!!.needRefresh = changed
            adapter!!.hasMore = !changed
        }
    }

    /**
     * 设置消息行
     *
     * @param message
     */
    private fun setHeaderText(message: String?) {
        // The header view is built once and reused for later messages.
        if (headerView == null) {
            headerView = TextView(mainActivity)
            headerView!!.gravity = Gravity.CENTER_HORIZONTAL
            headerView!!.setPadding(
                DensityUtil.dp2px(mainActivity, 10f),
                DensityUtil.dp2px(mainActivity, 14f),
                DensityUtil.dp2px(mainActivity, 10f),
                DensityUtil.dp2px(mainActivity, 14f)
            )
            headerView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            headerView!!.setTextColor(
                ColorUtil.getColor(
                    mainActivity,
                    R.color.text_Color_000000
                )
            )
            headerView!!.setBackgroundColor(
                ColorUtil.getColor(
                    mainActivity,
                    R.color.order_card_bg
                )
            )
        }
        if (!TextUtils.isEmpty(message)) {
            // It is removed before being added again, so the header never appears twice; an empty
            // or null message only removes it.
            listView!!.refreshableView.removeHeaderView(headerView)
            val params = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
            )
            headerView!!.layoutParams = params
            headerView!!.text = SpanTextHelper.getSizedTextByDp(
                mainActivity, message!!, R.dimen.content_18sp,
                R.color.text_Color_FF8B03, 1
            )
            listView!!.refreshableView.addHeaderView(headerView)
        } else {
            listView!!.refreshableView.removeHeaderView(headerView)
        }
    }

    /**
     * 判断当前筛选的列表数量是不是0（不包括未筛选的）
     */
    val isFilteredListEmpty: Boolean
        get() {
            // True only when a page has been requested, no orders are held and there are more than
            // 10 push ids, for example page 1, 0 orders and 15 ids.
            return if (pageIndex > 0 && orders.isEmpty()) {
                pushOrderIds.size > 10
            } else false
        }

    fun hasMorePages(): Boolean {
        // Assumes 10 ids per page: with 15 ids, page 1 gives 15 > 10, which is true, and page 2
        // gives 15 > 20, which is false.
        return (isFilteredListEmpty && pushOrderIds.size > pageIndex * 10)
    }

    fun resetListState() {
        if (listView != null) {
            listView!!.setRefreshing()
        }
    }

    fun startRefresh() {
        // The global flag is consumed on first use, so only one call triggers a refresh, and it is
        // consumed even when listView is null.
        if (ActivityConfig.sAutoLocating) {
            ActivityConfig.sAutoLocating = false
            listView?.setRefreshing()
        }
    }

    /**
     * 停止/取消 推单
     */
    private fun cancelPushOrderRequest() {
        // The field is cleared after cancelling, so a new task can be created and an old one is
        // not cancelled twice.
        if (pushOrderRequest != null) {
            pushOrderRequest!!.cancelRequest()
            pushOrderRequest = null
        }
    }

    /**
     * 停止/取消 订单列表网络
     */
    private fun cancelOrderListRequest() {
        if (orderListRequest != null) {
            orderListRequest!!.cancelRequest()
            orderListRequest = null
        }
    }

    /**
     * 停止/取消 抢单操作
     */
    private fun cancelOrderDetailRequest() {
        if (orderDetailRequest != null) {
            orderDetailRequest!!.cancelRequest()
            orderDetailRequest = null
        }
    }
}
