/*
 * Shows a paged, pull-to-refresh list of orders with a sort popup, and asks for an order's detail
 * when a row is tapped. Pull-down or the refresh button resets pageIndex, and requestNextPage then
 * raises it to 1; pull-up raises it again. requestOrders keeps at most one OrderListTask,
 * cancelling the one in flight. Each loaded page reaches onOrdersLoaded, which replaces orders on
 * page 1 or appends to it; sortOrder then sorts a copy on a background dispatcher and hands that
 * copy to the adapter on the main thread. Because orders and the adapter's list are separate,
 * clearOrders and removeOrder change both and report the new count to mainActivity.
 */
package com.dradevio.homebase.fragment

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alvirel.common.DensityUtil
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.req.WaitOrderReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.baseorder.net.OrderListTask
import com.dradevio.home.bean.OrderSortRule
import com.dradevio.homebase.R
import com.dradevio.homebase.adapter.TTSListViewAdapter
import com.dradevio.homebase.process.FilterPopupController
import com.dradevio.homebase.process.OrderSorter
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.activity.ActivityConfig
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.SpanTextHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 抢单
 */
class FragmentQuick : FragmentHomeBase(), View.OnClickListener {

    /**
     * Built in onCreate only when the fragment has an activity, so every use goes through a safe
     * call.
     */
    private var sortPicker: FilterPopupController? = null
    private var orderSorter: OrderSorter? = null
    private var listView: PullToRefreshListView? = null
    private var refreshView: View? = null

    private var adapter: TTSListViewAdapter? = null
    /**
     * 0 means reset; requestNextPage raises it before each request, so the first page requested is
     * 1, which onOrdersLoaded treats as the page that replaces the list.
     */
    private var pageIndex = 0
    /**
     * Set to null by cancelOrderRequest and at the end of each callback; the callbacks return
     * early when it is null, so results of a dropped request are ignored.
     */
    var orderRequest: OrderListTask? = null
    var detailRequest: OrderDetailTask? = null
    /**
     * Unsorted master list of loaded pages; the adapter receives a separately sorted copy from
     * sortOrder.
     */
    private val orders: MutableList<MainModel> = ArrayList()
    /**
     * elapsedRealtime of the last successful list load, sent with the next request; 0 until the
     * first success.
     */
    private var lastRefreshTime: Long = 0

    /**
     * Created lazily by updateHeaderTip and reused for every tip.
     */
    var headerView: TextView? = null

    override fun createViews() {
        listView = rootView!!.findViewById<View>(R.id.quick_list) as PullToRefreshListView
        // Both directions start enabled; setRefreshMode later narrows this to pull-down only after
        // a short page or a failure.
        listView!!.setMode(PullToRefreshBase.Mode.BOTH)
        listView!!.setPullToRefreshOverScrollEnabled(false)
        listView!!.setShowIndicator(false)
        refreshView = rootView!!.findViewById<View>(R.id.refresh_view)
        refreshView?.setOnClickListener(this)
        listView!!.setOnRefreshListener(object :
            PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullUpToRefresh(pullToRefreshBase: PullToRefreshBase<ListView>) {
                requestNextPage()
            }

            override fun onPullDownToRefresh(pullToRefreshBase: PullToRefreshBase<ListView>) {
                reloadFirstPage()
            }
        })
        listView!!.setOnItemClickListener { adapterView, view, i, l ->
            AnalyticsHelper.trackEvent(
                mainActivity,
                12,
                70
            )
            var order: MainModel? = null
            // Header views shift ListView positions, so they are subtracted to get the adapter
            // index; a tap on a header gives a negative index, whose exception the catch below
            // absorbs.
            val position =
                i - (listView!!.refreshableView as ListView).headerViewsCount
            try {
                // The adapter's list is read rather than orders because it holds the sorted order
                // shown on screen.
                if (adapter!!.orders.size > position) {
                    order = adapter!!.orders[position] as MainModel?
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (order != null) {
                requestOrderDetail(order.fromAddress)
            }
        }
        adapter = TTSListViewAdapter(mainActivity, 2)
        listView!!.setAdapter(adapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quick
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // The first page is requested from lazyLoad, not from view creation.
        reloadFirstPage()
    }

    override fun prepareViews() {}
    override fun initData() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity != null) {
            // Starts with an empty list and the sort rule saved in the app config.
            orderSorter = OrderSorter(
                ArrayList(),
                AppServices.getBaseAppConfig().quickSortOrderRule
            )
            sortPicker = FilterPopupController(activity)
            // On a rule choice, the location switch receives whether the rule differs from
            // RULE_GET_DISTANCE; the rule is saved before sortOrder runs, so the re-sort uses it.
            sortPicker?.sortCallback = callback@{ rule: OrderSortRule ->
                // 设置位置更新
                mainActivity?.onLocationSwitched(rule != OrderSortRule.RULE_GET_DISTANCE)
                // 保存排序规则
                orderSorter?.saveSortRule(rule)
                // 更新排序
                sortOrder()
            }
        }
    }

    /**
     * 隐藏
     */
    override fun onHomeShow() {
        // onHomeShow closes the sort popup and onHomeHide opens it, anchored on rootView with the
        // rule currently in the app config preselected.
        sortPicker?.dismissSortPopup()
    }

    /**
     * 显示
     */
    override fun onHomeHide() {
        val contentView = rootView
        if (contentView != null) {
            val appConfig = AppServices.getBaseAppConfig()
            sortPicker?.showSortPopup(contentView, appConfig.quickSortOrderRule)
        }
    }

    override fun onDestroy() {
        // Cancelling first nulls both request fields, so their callbacks return early instead of
        // reaching the adapter released next.
        cancelOrderRequest()
        cancelDetailRequest()
        adapter?.release()
        super.onDestroy()
    }

    /**
     * 刷新TextView
     *
     * @param m_sTip
     */
    private fun updateHeaderTip(m_sTip: String) {
        // The header is styled once and kept, so later calls only change its text and whether it
        // is attached.
        if (headerView == null) {
            headerView = TextView(mainActivity)
            headerView!!.setGravity(Gravity.CENTER_HORIZONTAL)
            headerView!!.setPadding(
                DensityUtil.dpToPx(mainActivity, 10f),
                DensityUtil.dpToPx(mainActivity, 18f),
                DensityUtil.dpToPx(mainActivity, 10f),
                DensityUtil.dpToPx(mainActivity, 18f)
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
        // Removing before adding keeps the header attached only once when a new tip replaces a
        // shown one; an empty tip takes the else branch and detaches it.
        if (!TextUtils.isEmpty(m_sTip)) {
            (listView!!.refreshableView as ListView).removeHeaderView(headerView)
            // ListView headers need AbsListView.LayoutParams: full width, content height.
            val params = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            headerView!!.setLayoutParams(params)
            val textTip: CharSequence = SpanTextHelper.getSizedTextByDp(
                mainActivity,
                m_sTip,
                R.dimen.content_18sp,
                R.color.text_Color_FF8B03,
                1
            )
            headerView!!.setText(textTip)
            (listView!!.refreshableView as ListView).addHeaderView(headerView)
        } else {
            (listView!!.refreshableView as ListView).removeHeaderView(headerView)
        }
    }

    /**
     * 获取列表中订单的数量
     *
     * @return int
     */
    private fun getOrderCount(): Int {
        return try {
            orders.size
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * 获取订单列表
     */
    private fun requestOrders() {
        cancelOrderRequest()
        orderRequest =
            OrderListTask(mainActivity, object : NetCallback {

                override fun onFailure(connection: Any, mCode: NetResult) {
                    if (orderRequest == null) return
                    stopRefreshing()
                    // A failure resets paging to 0 and leaves only pull-down enabled, so the next
                    // load starts again from page 1.
                    pageIndex = 0
                    // A state of -305301 also empties the list and sets the tab count to 0.
                    if (mCode.state == -305301) {
                        clearOrders()
                    }
                    setRefreshMode(true)
                    // State -666 shows no toast; other failures toast only while the fragment is
                    // visible and mainActivity is present.
                    if (mCode.state != -666) {
                        if (userVisible && mainActivity != null) {
                            AppUtils.showToast(mainActivity, mCode.message)
                        }
                    }
                    orderRequest = null
                }

                override fun onSuccess(connection: Any, mCode: NetResult) {
                    if (orderRequest == null) return
                    // Recorded before onOrdersLoaded so the next request carries this success
                    // time.
                    lastRefreshTime = SystemClock.elapsedRealtime()
                    stopRefreshing()
                    // Only an OrderListTask carries orderList and multiOrderTip; the tip feeds
                    // updateHeaderTip.
                    if (connection is OrderListTask) {
                        onOrdersLoaded(connection.orderList, connection.multiOrderTip)
                    }
                    orderRequest = null
                }

                override fun onCancel(connection: Any) {
                    if (orderRequest == null) return
                    stopRefreshing()
                    orderRequest = null
                }
            })
        orderRequest!!.setDelay(500)
        // Sends the current page, the number of orders already held and the last success time.
        orderRequest!!.loadOrders(
            WaitOrderReq.createDelivery(pageIndex), 1,
            getOrderCount(), lastRefreshTime
        )
    }

    /**
     * 加载下一页数据
     */
    private fun requestNextPage() {
        // Raised before the request, so pulling up from page 1 asks for page 2.
        pageIndex++
        requestOrders()
    }

    /**
     * 停止刷新
     */
    private fun stopRefreshing() {
        listView!!.onRefreshComplete()
    }

    /**
     * 从第一页开始加载
     */
    private fun reloadFirstPage() {
        // Reset to 0 so the following increment requests page 1, which replaces the list rather
        // than appending.
        pageIndex = 0
        requestNextPage()
    }

    /**
     * 设置是否允许上下拉刷新
     *
     * @param isTop
     */
    private fun setRefreshMode(isTop: Boolean) {
        // hasMore is the inverse of isTop: true only while both pull directions stay enabled.
        adapter?.hasMore = !isTop
        if (isTop) {
            listView!!.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        } else {
            listView!!.setMode(PullToRefreshBase.Mode.BOTH)
        }
    }

    private fun updatePageIndex(index: Int) {
        pageIndex = index
    }

    /**
     * 排序
     */
    private fun sortOrder() {
        // The copy is sorted off the main thread, so orders itself is never reordered, and the
        // adapter gets the copy rather than orders.
        val temp: ArrayList<MainModel> = ArrayList()
        temp.addAll(orders)
        lifecycleScope.launch(Dispatchers.IO) {
            orderSorter?.sortList(temp)
            // The adapter is updated back on the main thread, and only while the fragment is still
            // added.
            launch(Dispatchers.Main) {
                stopRefreshing()
                if (isAdded) {
                    adapter!!.replaceOrders(temp)
                }
            }
        }
    }

    /*
     * 播放刷新的时候的动画
     */
    private fun playRefreshAnimation() {
        if (refreshView != null) {
            val animation = AnimationUtils.loadAnimation(
                mainActivity, R.anim.list_refresh_view_round
            )
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // The button stays disabled while the animation runs, so taps during it are
                    // ignored.
                    refreshView!!.isEnabled = false
                }

                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    refreshView!!.isEnabled = true
                }
            })
            // Any running animation is cleared before the new one is set on the view.
            refreshView!!.clearAnimation()
            refreshView!!.animation = animation
        }
    }

    /**
     * 列表加载完成
     */
    private fun onOrdersLoaded(list: List<MainModel>, s: String) {
        // An empty page leaves pageIndex as it was, and its size of 0 falls under 10 below, so
        // pull-up is switched off.
        if (list.isEmpty()) {
            // the value before the decrement is passed, so pageIndex keeps its value
            updatePageIndex(pageIndex--)
        }
        // A page of fewer than 10 orders counts as the last: 10 orders keep BOTH and hasMore, 4
        // orders switch to pull-down only.
        setRefreshMode(list.size < 10)
        updateHeaderTip(s)
        // Page 1 replaces the list and later pages append: a reload returning 10 orders gives 10,
        // then a pull-up returning 4 gives 14, all sorted together.
        if (pageIndex == 1) {
            orders.clear()
        }
        orders.addAll(list)
        if (mainActivity != null) {
            mainActivity?.onTabChanged(orders.size)
        }
        sortOrder()
    }

    /**
     * 请求订单详情
     *
     * @param orderID
     */
    private fun requestOrderDetail(orderID: String) {
        // Only one detail request runs at a time; a new tap cancels the previous one.
        cancelDetailRequest()
        detailRequest =
            OrderDetailTask(mainActivity, true, true, object : NetCallback {

                override fun onFailure(connection: Any, mCode: NetResult) {
                    if (detailRequest == null) return
                    // Codes passing isSpecialCode1300 go to mainActivity as a message; other
                    // failures are shown as a toast.
                    if (TypeGroupChecker.isSpecialCode1300(mCode.state)) {
                        mainActivity?.onMessageReceived(mCode.message)
                    } else {
                        AppUtils.showToast(mainActivity, mCode.message)
                    }
                    if (connection is OrderDetailTask) {
                        // Unless voiceState is exactly 1, the failed order is removed from the
                        // list by its orderNo.
                        if (connection.voiceState == null || connection.voiceState != 1) {
                            removeOrder(connection.orderNo ?: "")
                        }
                    }
                    detailRequest = null
                }

                override fun onSuccess(connection: Any, mCode: NetResult) {
                    // The loaded order model is read from detailRequest before the field is
                    // cleared, then passed to mainActivity.
                    detailRequest?.orderModel?.let { mainActivity?.onOrderLoaded(it, false) }
                    detailRequest = null
                }

                override fun onCancel(connection: Any) {
                    detailRequest = null
                }
            })
        detailRequest!!.requestOrder(orderID, 1, 0, 0, null, 1)
    }

    /**
     * 取消订单列表请求
     */
    private fun cancelOrderRequest() {
        // onPrepare is called on the pending task before the reference is dropped; the null field
        // then makes its callbacks skip any later result.
        if (orderRequest != null) {
            orderRequest!!.onPrepare()
            orderRequest = null
        }
    }

    /**
     * 取消订单详情请求
     */
    private fun cancelDetailRequest() {
        if (detailRequest != null) {
            detailRequest!!.onPrepare()
            detailRequest = null
        }
    }

    fun refreshOnResume() {
        // The flag is cleared before refreshing, so one set flag leads to one refresh.
        if (ActivityConfig.sPushEnabled) {
            ActivityConfig.sPushEnabled = false
            if (listView != null) {
                listView!!.setRefreshing()
            }
        }
    }

    fun clearOrders() {
        orders.clear()
        // The adapter keeps its own copy, so it is cleared along with orders.
        if (null != adapter) {
            adapter?.clearOrders()
        }
        if (mainActivity != null) {
            mainActivity?.onTabChanged(0)
        }
    }

    override fun getRefreshInterval(): Long {
        return 3
    }

    fun removeOrder(orderID: String) {
        var curMainModel: MainModel? = null
        // Only the first order whose fromAddress equals orderID is removed, from both orders and
        // the adapter's copy; with no match nothing changes.
        for (model in orders) {
            if (TextUtils.equals(model.fromAddress, orderID)) {
                curMainModel = model
                break
            }
        }
        if (null != curMainModel) {
            orders.remove(curMainModel)
            if (mainActivity != null) {
                mainActivity?.onTabChanged(orders.size)
            }
            adapter?.removeOrder(curMainModel)
        }
    }

    override fun onClick(view: View) {
        if (view == refreshView) {
            playRefreshAnimation()
            // The page is reset and the list scrolled to its first row before it is put into its
            // refreshing state.
            pageIndex = 0
            (listView!!.refreshableView as ListView).setSelection(0)
            listView!!.setRefreshing()
        }
    }
}
