/*
 * Shows one send/get/buy order and switches the page between loading error, cancelled, completed,
 * order-transfer and in-progress layouts. SgbOrderProcess fetches the order and reports back
 * through OrderLoadListener, onOrderLoaded and onOrderChanged, and those callbacks store the
 * shared orderModel and call showOrderContent. showOrderContent then chooses the layout from
 * orderType. In onCreate, serviceType must be read and the views found before initData builds the
 * process, and requestOrder must come last. Dialogs registered through attachDialog are kept in
 * dialogList so cancellation and onDestroy can dismiss them together.
 */
package com.dradevio.sendgetbuy.activity

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.RequiresApi
import app.callback.StringConsumer
import app.order.listener.OrderEventHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.milanix.beltanex.worker.view.ObserverScrollView
import com.milanix.beltanex.worker.view.OrderErrorTipView
import com.dradevio.activity.imp.DialogAttachable
import com.dradevio.baseorder.activity.BaseOrderDetailActivity
import com.dradevio.baseorder.phone.PhoneCallHelper
import com.dradevio.baseorder.utils.OrderUtilsFacade
import com.dradevio.baseorder.view.OrderCancelView
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.send.R
import com.dradevio.sendgetbuy.process.SgbOrderProcess
import com.dradevio.sendgetbuy.view.SgbBaseTitleView
import com.dradevio.sendgetbuy.view.SgbCompleteView
import com.dradevio.sendgetbuy.view.SgbMapView
import com.dradevio.sendgetbuy.view.SgbOrderBottomView
import com.dradevio.sendgetbuy.view.SgbOrderPageInfoView
import com.dradevio.sendgetbuy.view.SgbOrderScrollView
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.view.FSwipeRefreshLayout

/**
 * The ARouter path lets other modules open this page by route. The caller supplies the order id in
 * the "order" extra and may set "ServiceType".
 */
@Route(path = "/sendgetbuy/send_get_buy_detail")

class SgbOrderDetailActivity : BaseOrderDetailActivity(), DialogAttachable, StringConsumer,
    SgbBaseTitleView.TitleClickListener, OrderEventHandler {
    // 页面控件引用
    private var refreshLayout: FSwipeRefreshLayout? = null
    private var scrollView: SgbOrderScrollView? = null
    private var mapView: SgbMapView? = null
    private var titleVerticalLine: View? = null
    private var pageInfoView: SgbOrderPageInfoView? = null
    private var bottomView: SgbOrderBottomView? = null
    private var cancelView: OrderCancelView? = null
    private var errorTipView: OrderErrorTipView? = null
    private var completeView: SgbCompleteView? = null
    private var orderProcess: SgbOrderProcess? = null
    private var orderModel: OrderModel? = null
    private var titleView: SgbBaseTitleView? = null
    private var selfNoSignView: View? = null
    /**
     * Pixel distance over which the title bar fades in. It is computed once in
     * setupScrollListener.
     */
    private var scrollRange = 0f

    // 订单页面服务类型
    private var serviceType = 2

    /**
     * Created on the first attachDialog call. It may hold null entries, which dismissDialogs
     * skips.
     */
    private var dialogList: MutableList<Dialog?>? = null

    private fun hideTitleLine() {
        if (titleVerticalLine != null) {
            titleVerticalLine!!.visibility = View.GONE
        }
    }

    /**
     * 初始化地图控件
     */
    private fun initMapView() {
        //设置当前地图的中心点
        val location = AppUtils.getLocationOrDefault(uuApplication)
        // 17f is the zoom level. The map centers on the last known location, or on the default
        // that AppUtils supplies.
        mapView?.setCenter(location, 17f)
        // The map's onCreate runs before initHelper and gets no saved state.
        mapView?.onCreate(null)
        mapView?.initHelper(uuApplication)
    }

    /**
     * 订单已取消
     */
    private fun showOrderCancelled() {
        //销毁所有正在显示的Dialog
        dismissDialogs()
        updateTitleBar(false) // 重置标题栏状态
        scrollView?.visibility = View.GONE
        cancelView?.visibility = View.VISIBLE
        var msg = "订单已被取消"
        // For example, remark4 "X" gives "订单已被取消,X". An empty or null remark4 leaves only the base
        // text.
        if (!TextUtils.isEmpty(orderModel!!.remark4)) {
            msg = msg + "," + orderModel!!.remark4
        }
        cancelView?.setViewData(msg)
        cancelView?.setBottomClickListener {
            // Pressing the bottom button of the cancelled layout leaves the page.
            navigateBack()
        }
    }

    /**
     * 订单已完成
     */
    private fun showCompleteView(orderInfo: OrderInfoBean?) {
        // The completed state is also written into the local model, so later checks such as
        // onActivityResult see orderType 10.
        orderModel?.orderType = 10
        refreshLayout?.isEnabled = false
       // isReward is always "0" here. AppFunction.playVoiceByOrder receives every value as a
       // string.
       reportOrderStatus(
            orderModel!!.status, orderModel!!.payStatus, orderModel!!.orderType, "0"
        )
        completeView?.visibility = View.VISIBLE
        scrollView?.visibility = View.GONE
        // The divider shows only when orderType parses to a number above zero. "2" shows it, while
        // "0", null or "abc" become 0.0 and hide it. orderInfo must be non-null; onOrderLoaded
        // checks this before calling.
        updateTitleBar((orderInfo!!.orderType?.toDoubleOrNull() ?: 0.0) > 0.0)
        completeView?.setRedBagOpenCallBack {
            hideTitleLine()
        }
        completeView?.setViewData(orderInfo)
    }

    /**
     * 更新标题栏的显示状态和透明度
     */
    private fun updateTitleBar(visible: Boolean) {
        titleVerticalLine?.visibility = if (visible) View.VISIBLE else View.GONE
        // The title is always set fully opaque with the false flag, whatever the visible argument
        // is.
        titleView?.setTitleAlpha(1f, false)
    }

    private fun showErrorView(msg: String?) {
        mapView?.visibility = View.GONE
        bottomView?.visibility = View.GONE
        scrollView?.visibility = View.GONE
        errorTipView?.setErrorMsg(msg)
        errorTipView?.visibility = View.VISIBLE
        selfNoSignView?.visibility = View.GONE
        updateTitleBar(false) // 重置标题栏状态
    }

    private fun refreshProcessState() {
        // Only tells the state process to refresh; the order is not fetched again here.
        orderProcess?.orderStateProcess?.notifyActivityRefresh()
    }

    private fun initData() {
        // The order id comes from the launch intent and is read again on each call.
        order = intent.getStringExtra("order")
        if (orderProcess == null) {
            // The process is created only once. It receives the activity as a listener, together
            // with the order id and serviceType.
            orderProcess = SgbOrderProcess(this, order, serviceType, object : SgbOrderProcess.OrderLoadListener {
                override fun onOrderUpdated(orderModel: OrderModel?, isScroll: Boolean) { // 处理订单更新的场景
                    // The flag is read before stopRefreshing clears it. It reaches
                    // showOrderContent as isInit, so a pull-to-refresh update skips rebinding the
                    // map. refreshLayout must already be set by initView.
                    val isRefreshing = refreshLayout!!.isRefreshing
                    if (isRefreshing) {
                        stopRefreshing()
                    }
                    if (orderModel != null) {
                        this@SgbOrderDetailActivity.orderModel = orderModel
                        titleView?.restoreAlpha()

                        // 隐藏错误布局
                        errorTipView?.visibility = View.GONE

                        showOrderContent(isRefreshing, isScroll)
                    } else {
                        showErrorView("订单详情加载失败") // 处理订单加载失败的场景
                    }
                }

                // If errorMsg is null, only the spinner stops and the current layout stays.
                override fun onLoadFailed(errorMsg: String?) {
                    // 处理订单加载失败的场景
                    stopRefreshing()
                    if (errorMsg != null) {
                        showErrorView(errorMsg)
                    }
                }
            },this)
        }
        // Passes the model restored in onCreate, which is null on a fresh start.
        orderProcess?.setOrderModel(orderModel)
    }


    private fun initView() {
        errorTipView = findViewById(R.id.view_order_error)
        cancelView = findViewById(R.id.sgb_cancel)
        errorTipView?.setRetryListener(object : OrderErrorTipView.OnRetryListener {
            override fun onRetry() {
                // 重试加载数据
                requestOrder(false)
            }
        })
        titleView = findViewById(R.id.sgb_title)
        titleView?.setTitleClickCallBack(this)
        titleVerticalLine = findViewById(R.id.view_title_vertical_line)
        mapView = findViewById(R.id.order_map)
        scrollView = findViewById(R.id.send_order_scroll)
        refreshLayout = findViewById(R.id.fs_refresh)
        completeView = findViewById(R.id.sgb_complete)
        pageInfoView = findViewById(R.id.sgb_order_info)
        refreshLayout?.setOnRefreshListener { requestOrder(false) }
        bottomView = findViewById(R.id.bottom_view)
        selfNoSignView = findViewById(R.id.layout_self_no_sign)
        selfNoSignView?.setOnClickListener { view ->
            AppServices.stopBackgroundService()
            val fromAddress = orderModel!!.fromAddress
            // Stops the background service first. The result comes back under
            // REQUEST_CODE_OPEN_MAP and is handled in onActivityResult.
            ActivityLauncher.startActivityForResult(
                this,
                IntentRouter.createSelfNoSignDefault(
                    this,
                    fromAddress,
                    orderModel!!.level
                ),
                REQUEST_CODE_OPEN_MAP
            )
        }
        // The layout starts with pull-to-refresh turned off. showOrderContent and the terminal
        // states later toggle isEnabled.
        refreshLayout?.setRefreshable(false)
        initMapView()
        setupScrollListener()
    }

    /**
     * 请求订单详情数据
     * @param isInit 是否为初始化加载
     */
    fun requestOrder(isInit: Boolean) {
        // 当 isInit 为 true 时，1 表示初始化加载，false 时，2 表示刷新加载
        orderProcess?.requestOrderDetail(if (isInit) 1 else 2)
    }

    /**
     * 更新底部视图
     * @param orderInfo 订单信息，默认值为 null
     */
    fun updateBottomView(orderInfo: OrderInfoBean? = null) {
        // orderModel must be loaded, because the branches below use the !! operator on it.
        if (bottomView != null && orderProcess?.orderStateProcess != null) {
            // The type chosen here only selects which call record PhoneCallHelper checks. For
            // orderType 3 it is 1 if payStatus passes isType1Or5, otherwise 2. orderType 5 gives
            // 3. Any other orderType with an isType18Alt payStatus gives 5. Everything else stays
            // 2.
            var nType = 2
            if (orderModel!!.orderType == 3) {
                if (OrderTypeJudge.isType1Or5(orderModel!!.payStatus)) {
                    nType = 1
                }
            } else if (orderModel!!.orderType == 5) {
                nType = 3
            } else if (OrderTypeJudge.isType18Alt(orderModel!!.payStatus)) {
                nType = 5
            }
            val bool = PhoneCallHelper.isAlreadyCalled(
                this, nType, orderModel!!.fromAddress
            )
            // orderInfo is passed only from onOrderLoaded. Calls from other places pass null.
            bottomView?.setViewData(orderModel, bool, orderInfo)
            bottomView?.setBottomClick(orderProcess?.orderStateProcess)
        }
    }

    private fun bindOrderToMap() {
        if (mapView != null && orderModel != null) {
            mapView?.orderModel = orderModel
            // Runs only when both the map and the model exist.
            mapView?.refreshLocation(true)
        }
    }

    /**
     * isInit carries the pull-to-refresh flag from onOrderUpdated. isScroll comes from
     * SgbOrderProcess.
     */
    fun showOrderContent(isInit: Boolean, isScroll: Boolean) {
        // 更新 UI 控件的可见性
        mapView?.visibility = View.VISIBLE
        bottomView?.visibility = View.VISIBLE
        scrollView?.visibility = View.VISIBLE
        cancelView?.visibility = View.GONE
        errorTipView?.visibility = View.GONE
        // orderType -1 or 1 means cancelled, 10 means completed, and any other value is treated as
        // in progress.
        if (orderModel!!.orderType == -1 || orderModel!!.orderType == 1) {
            // 禁用刷新功能并显示订单取消信息
            refreshLayout?.isEnabled = false
            showOrderCancelled()
        } else if (orderModel!!.orderType == 10) {
            // 订单已完成，禁用刷新功能并执行订单完成逻辑
            refreshLayout?.isEnabled = false
            if (orderProcess != null) {
                // Nothing else is drawn for a completed order in this method. The completed layout
                // is shown by onOrderLoaded.
                orderProcess?.startOrderFlow()
            }
        } else {
            // An urgentFlag of 2 on an update that is not a scroll update moves the user to the
            // transfer page and closes this one. The rest of the method is skipped.
            if (orderModel!!.orderType != -1 && orderModel!!.orderType != 1 && orderModel!!.urgentFlag == 2 && !isScroll) { // 跳转到订单转换页面
                ActivityLauncher.startActivity(
                    this,
                    IntentRouter.createOrderTransfer(
                        this,
                        order
                    )
                )
                finish()
                return
            }
            // 调用 updateSelfNoSignView 方法，更新自展示信息视图
            updateSelfNoSignView()
            // 启用刷新功能
            refreshLayout?.isEnabled = true

            // The map is rebound only on updates that come neither from pull-to-refresh nor from a
            // scroll update.
            if (!isInit && !isScroll) {
                // 调用 bindOrderToMap 方法，将订单数据绑定到地图视图
                bindOrderToMap()
            }

            // 调用 orderStateProcess 的 updateQrCodeDialog 方法
            orderProcess?.orderStateProcess?.updateQrCodeDialog()

            // 调用 updateBottomView 方法，更新底部信息视图
            updateBottomView()

            // 调用 pageInfoView 的 bindOrder 方法，将订单数据绑定到页面信息视图
            pageInfoView?.bindOrder(this, orderModel)
        }
    }

    override fun attachDialog(dialog: Dialog?) {
        if (dialogList == null) {
            dialogList = mutableListOf<Dialog?>()
        }
        // A dialog that is already in the list is ignored, so each one is dismissed once.
        if (!dialogList!!.contains(dialog)) {
            dialogList!!.add(dialog)
        }
    }

    fun refreshPageInfo() {
        if (pageInfoView != null) {
            // Rebinds only the step section, not the whole order as showOrderContent does.
            pageInfoView?.bindStepInfo(orderModel)
        }
    }

    private fun setupScrollListener() {
        // 计算滚动的阈值
        scrollRange = (DeviceInfo.getScreenSize(this)[0] - AppUtils.getStatusBarHeight(this) - resources.getDimensionPixelOffset(
            R.dimen.content_44dp
        )).toFloat()
        // 为 scrollView 添加滚动监听器
        scrollView!!.setOnScrollChangedListener(object : ObserverScrollView.OnScrollChangedListener {
            override fun onScrolled(x: Int, y: Int, oldX: Int, oldY: Int) { // 根据滚动的 Y 坐标和阈值计算滚动比例
                // For example, with a range of 1000 and y = 250, the ratio is 0.25. The ratio is
                // not clamped here and goes above 1 past the range.
                val scrollRatio = y / scrollRange
                // 更新标题栏的透明度
                titleView!!.setTitleAlpha(scrollRatio, true)
            }
        })
    }

    override fun onTitleClick() {
        navigateBack()
    }

   fun reportOrderStatus(status:Int,payStatus:Int,orderType:Int,isReward:String?) {
       // Reads AppFunction from the application object each time it is called.
       AppUtils.getUuApplication(this).appFunction.playVoiceByOrder(status.toString(),payStatus.toString(),orderType.toString(),isReward.orEmpty())
    }

    fun updateSelfNoSignView() {
        // The view shows only when the process exists and flags the order as abnormal,
        // cancelStatus is not 1, and the feature check returns false.
        var isAbnormal = false
        if (orderProcess != null) {
            isAbnormal = orderProcess!!.isAbnormalOrder(orderModel!!)
        }
        if (isAbnormal && orderModel!!.cancelStatus != 1 && !FeatureAvailability.isAvailable()) {
            selfNoSignView?.visibility = View.VISIBLE
        } else {
            selfNoSignView?.visibility = View.GONE
        }
    }

    /**
     * The string argument is ignored. Each call just recomputes the order category and updates the
     * bottom red dot.
     */
    override fun accept(t: String?) {
        if (bottomView != null && orderModel != null) {
            val type = OrderUtilsFacade.getOrderCategory(
                uuApplication,
                orderModel!!
            )
            bottomView?.updateRedPoint(type)
        }
    }

    fun dismissDialogs() {
        if (this.dialogList != null) {
            // The for loop reads the list once, so every entry is still dismissed after the field
            // is set to null. attachDialog then starts a new list.
            for (dialog in this.dialogList!!) {
                if (dialog != null) {
                    dialog.dismiss()
                }
                this.dialogList = null
            }
        }
    }

    fun stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout?.isRefreshing = false
        }
    }

    companion object {
        /**
         * Request codes used for child screens. onActivityResult sends each one to its handler,
         * and only when the result is RESULT_OK.
         */
        const val REQUEST_CODE_OPEN_MAP = 66
        const val REQUEST_CODE_REFRESH = 17
        const val REQUEST_CODE_REFRESH_ALT = 47
        const val REQUEST_CODE_SUB_ACTIVITY_A = 18
        const val REQUEST_CODE_SUB_ACTIVITY_B = 19
    }

    /**
     * Called from OrderEventHandler when the order changes. The error layout replaces the content
     * with msg.
     */
    override fun onOrderChanged(msg: String) {
        stopRefreshing()
        showErrorView(msg)
    }

    fun cancelPendingAction() {
        // Asks the process's base part to show its dialog. Nothing else is cancelled here.
        orderProcess?.baseProcess?.showDialog()
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun setStatusBarColor() {
        val isDarkTheme = AppUtils.isDarkMode(this)
        AppUtils.setStatusBarStyle(this, isDarkTheme)
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        if (resultCode == RESULT_OK && REQUEST_CODE_REFRESH == requestCode) {
            refreshProcessState()
        }
        if (resultCode == RESULT_OK) {
            // Photo results from either sub-activity go to the state process's bottom view, if it
            // has one.
            if (requestCode == REQUEST_CODE_SUB_ACTIVITY_A || requestCode == REQUEST_CODE_SUB_ACTIVITY_B) {
                val orderStateProcess = orderProcess?.orderStateProcess
                if (orderStateProcess != null) {
                    if (orderStateProcess.bottomView != null) {
                        orderStateProcess.bottomView?.onPhotoResult(
                            requestCode, resultCode, data
                        )
                    }
                }
            } else if (requestCode == REQUEST_CODE_REFRESH_ALT) {
                refreshProcessState()
            } else if (requestCode == REQUEST_CODE_OPEN_MAP) {
                // Coming back from the self-no-sign screen clears cancelStatus, so
                // updateSelfNoSignView no longer treats the order as cancelled. Completed orders
                // (orderType 10) skip the UI updates and the completion confirmation.
                orderModel?.cancelStatus = 0
                if (orderModel!!.orderType != 10) {
                    updateBottomView()
                    updateSelfNoSignView()
                    orderProcess?.orderStateProcess?.confirmOrderCompletion()
                }
            }
        }

        // The base class receives every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initData so the correct type reaches the SgbOrderProcess constructor.
        serviceType = getIntent().getIntExtra("ServiceType", 2)  //服务类型
        setContentView(R.layout.activity_send_get_buy)

        // The views must exist first, because initData's listener and requestOrder use them.
        initView()
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("OrderModel")) {
                // The model saved by onSaveInstanceState is restored before initData, which passes
                // it to the process.
                orderModel = savedInstanceState.getParcelable("OrderModel")
            }
        }
        initData()
        requestOrder(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        //地图释放
        if (mapView != null) {
            // The map helper is released and the reference is cleared, so later calls that go
            // through mapView?. do nothing.
            mapView!!.destroyHelper()
        }
        mapView = null
        if (completeView != null) {
            completeView!!.dismissRedBag()
        }

        if (orderProcess != null) {
            // The process and the page view are released before the tracked dialogs are dismissed.
            orderProcess!!.release()
        }
        if (pageInfoView != null) {
            pageInfoView!!.release()
        }
        dismissDialogs()
    }

    override fun onPause() {
        super.onPause()
        if (mapView != null) {
            mapView!!.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // The flag set by toggleRefreshAfterResume is used once. After one refresh in mode 2 it is
        // cleared.
        if (refreshAfterResume) {
            refreshAfterResume = false
            requestOrder(false)
        }
    }

    /** The order is requested again when this page next resumes. */
    private var refreshAfterResume = false

    fun toggleRefreshAfterResume() {
        refreshAfterResume = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (orderModel != null) {
            // Stored under the same "OrderModel" key that onCreate reads back.
            outState.putParcelable("OrderModel", orderModel)
        }
    }

    override fun onOrderLoaded(orderData: OrderInfoBean?) {
        // 更新 UI，展示订单数据
        if (orderData != null) {
            // The completed layout appears only when data arrives. The bottom view updates even
            // when orderData is null, and the praise dialog is requested in both cases.
            showCompleteView(orderData)
        }
        updateBottomView(orderData)

        orderProcess?.showPraiseDialog()
    }

}
