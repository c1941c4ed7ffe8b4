/*
 * Shows one incoming order in a full-screen dialog with an info tab, a map tab, a header and a
 * bottom grab panel, and runs the flow that grabs that order. setOrder stores the model and
 * redraws every part through onOpenView, and show refuses to display until both an order and the
 * application exist. A grab goes from onClose to onGrabAction, which may first ask the user
 * through one of several lazily built sub-dialogs, then to startGrab and grabOrder, which sends an
 * OrderGrabTask and hands its result to the hosting SpeakOrderActivity. Two failure states instead
 * reload the order through OrderDetailTask, which feeds back into setOrder. onDismissRs cancels
 * the network task, releases the map and closes the sub-dialogs, and dismiss runs it before the
 * base dismiss.
 */
package com.milanix.beltanex.worker.activity.voice

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.alvirel.activity.SpeakOrderActivity
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.R
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.dialog.CommonDialogBuilder
import com.dradevio.baseorder.mapview.OrderMapView
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.baseorder.net.OrderGrabTask
import com.dradevio.baseorder.utils.MapIconUtils
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.order.view.RealTimeOrderHeadView
import com.dradevio.order.view.TurnOrderTipsView
import com.dradevio.orderspeak.dialog.CountdownDialog
import com.dradevio.orderspeak.dialog.TimedActionDialog
import com.dradevio.orderspeaker.process.SpeakOrderProcess
import com.dradevio.orderspeaker.view.OrderTypeHeadSpeakView
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.util.StringUtils
import com.dradevio.utils.click.ClickDebouncer
import dialog.DialogBuilder
import order.callback.RefuseActionListener

class RealTimeOrderDialog(activity: Activity?) :
    TimedActionDialog(activity, R.style.FDialog_NoMask), View.OnClickListener, RefuseActionListener {
    /**
     * Written only by setOrder; the methods that read it with !! rely on setOrder having stored a
     * non-null order before they run.
     */
    private var mOrderModel: OrderModel? = null
    private val mActivity: Activity?
    var mGrabConnection: OrderGrabTask? = null
    private var mApp: BaseApplication? = null
    /**
     * Detail reload request; cancelRequest cancels it but leaves the reference in place.
     */
    var mOrderRequest: OrderDetailTask? = null
    private var mRoot: View? = null
    private var mHeadView: RealTimeOrderHeadView? = null
    private var headTypeSpeakView: OrderTypeHeadSpeakView? = null

    /**
     * 中转订单时Title上面的提示
     */
    private var turnOrderTipsView: TurnOrderTipsView? = null
    private var mInfoView: OrderInfoView? = null
    private var mMapView: OrderMapView? = null
    /**
     * Two tabs: index 0 is the info tab and index 1 the map tab, matching the type values that
     * onCheckTabBar takes.
     */
    private var mTopTabs: Array<TextView?>? = null
    /**
     * The sub-dialogs below are built on first use and then reused; onDismissRs drops an instance
     * only if it is showing at that moment.
     */
    private var mSpearkDialog: CountdownDialog<Any?>? = null
    var mPaySendDialog: CommonDialogBuilder<Any?>? = null
    private var mSureOrderDialog: DialogBuilder<Any>? = null
    private var mSureTipsDialog: DialogBuilder<Any?>? = null
    private var mSureOnlineDialog: DialogBuilder<Any?>? = null
    /**
     * Bottom panel whose clicks all pass through onBottomClick.
     */
    private var mOrderBtnPanel: RealTimeOrderGrabPanel? = null

    /**
     * 新的地图之前下面有新字样
     */
    private var mNewMapTextView: View? = null

    /**
     * 添加抢单时的 接口调用失败重试弹窗
     */
    private var mSpeakOrderProcess: SpeakOrderProcess? = null


    /**
     * The order matters here: the layout must be set before findWidget looks up views, mActivity
     * must be assigned before initApp reads it, and findWidget must fill mTopTabs before
     * onCheckTabBar indexes into it.
     */
    init {
        setContentView(R.layout.dialog_realtimeorder)
        this.mActivity = activity
        initWindow()
        initApp()
        findWidget()
        // 设置关于详情tab
        onCheckTabBar(0)
        setCanceledOnTouchOutside(false)
    }

    /**
     * 查看订单详情页面
     */
    private fun onOrderDetailView() {
        // Opens the detail page for the current order's fromAddress; this needs mOrderModel to be
        // non-null.
        val tintent = IntentRouter.createReportOrder(
            mActivity, mOrderModel!!.fromAddress, 13, null
        )
        ActivityLauncher.startActivity(mActivity, tintent)
    }

    private fun onDismissRs() {
        cancelConnect()
        dismissSpeakView()
        // The map is released and nulled, so later pauseMap, resumeMap or tab switches through
        // mMapView?. do nothing.
        mMapView?.release()
        mMapView = null

        //隐藏弹窗
        if (mPaySendDialog != null && mPaySendDialog!!.isShowing) {
            mPaySendDialog!!.dismiss()
            mPaySendDialog = null
        }
        if (mSpearkDialog != null && mSpearkDialog!!.isShowing) {
            mSpearkDialog!!.dismiss()
            mSpearkDialog = null
        }
        if (mSureOrderDialog != null && mSureOrderDialog!!.isShowing) {
            mSureOrderDialog!!.dismiss()
            mSureOrderDialog = null
        }
        if (mSureTipsDialog != null && mSureTipsDialog!!.isShowing) {
            mSureTipsDialog!!.dismiss()
            mSureTipsDialog = null
        }
        if (mSureOnlineDialog != null && mSureOnlineDialog!!.isShowing) {
            mSureOnlineDialog!!.dismiss()
            mSureOnlineDialog = null
        }
        // The speak process is closed but not nulled, so startSpeakProcess reuses the same
        // instance.
        mSpeakOrderProcess?.close()
    }

    /**
     * A sortOrder in the 4/17/49 group gets the plain button mode and every other sortOrder gets
     * the slide mode; the button state is then set from sortOrder in both cases.
     */
    private fun onCheckBottom() {
        if (OrderTypeJudge.isType4Or17Or49(mOrderModel!!.sortOrder)) {
            mOrderBtnPanel?.update(RealTimeOrderGrabPanel.modeOrderButton)
        } else {
            mOrderBtnPanel?.update(RealTimeOrderGrabPanel.modeGrabSlide)
        }
        mOrderBtnPanel?.setOrderButtonState(mOrderModel!!.sortOrder)
    }

    /**
     * The first branch schedules a poll, suppresses the order broadcast and reports
     * onResult(false). The other three constants lead to the grab flow through onClose, to the
     * detail page, and to the speak process.
     */
    private fun onBottomClick(type: Int) {
        if (type == RealTimeOrderGrabPanel.modeUnused) {
            //取消按钮
            mApp?.speakOrderUtils?.schedulePoll()
            mApp?.speakOrderUtils?.suppressOrderBroadcast(true)
            onResult(false)
        } else if (type == RealTimeOrderGrabPanel.visibilityShow) {
            //抢单按钮
            onClose()
        } else if (type == RealTimeOrderGrabPanel.visibilityHide) {
            //查询订单
            AnalyticsHelper.trackEvent(
                mActivity, 14, 76
            )
            onOrderDetailView()
        } else if (type == RealTimeOrderGrabPanel.visibilityGone) {
            startSpeakProcess()
        }
    }

    /**
     *
     * 检查切换订单详情tab标签
     */
    private fun onCheckTabBar(type: Int) {
        // Selects exactly one tab when type is 0 or 1. Any other value clears every tab's
        // selection and leaves the views' visibility unchanged.
        for (index in mTopTabs!!.indices) {
            if (type == index) {
                // 设置选中状态
                mTopTabs!![index]!!.isSelected = true
            } else {
                // 设置未选中状态
                mTopTabs!![index]!!.isSelected = false
            }
        }
        when (type) {
            0 -> {
                mInfoView?.visibility = View.VISIBLE
                mMapView?.visibility = View.GONE
            }

            // The map is refreshed on every switch to it, not only on the first one.
            1 -> {
                mInfoView?.visibility = View.GONE
                mMapView?.visibility = View.VISIBLE
                // 刷新地图
                mMapView?.refreshOrder()
            }
        }
    }

    /**
     * 显示下级弹框
     *
     */
    private fun showBottomDialog() {
        // Built once. Both the dismiss callback and the click of button 0 report onResult(false),
        // and button 1 goes through the debounced startGrab.
        if (mSureOrderDialog == null) {
            mSureOrderDialog = DialogBuilder(mActivity!!)
            mSureOrderDialog!!.process.setButtonType(1)
            mSureOrderDialog!!.process.setCanceledOnTouchOutside2(false)
            mSureOrderDialog!!.process.setCancelable2(false)
            mSureOrderDialog!!.process.setDismissCallback { onResult(false) }
            mSureOrderDialog!!.process.setClickListener { parameter, type, `object` ->
                when (type) {
                    0 -> {
                        onResult(false)
                    }

                    1 -> {
                        startGrab()
                    }
                }
                true
            }
        }
        if (!mSureOrderDialog!!.isShowing) {
            // 进行显示
            val array = StringUtils.splitSafe(mOrderModel!!.source, "\\(\\$\\)")
            if (array != null && array.size > 1) {
                mSureOrderDialog!!.process.setTitle(array[0])
                mSureOrderDialog!!.process.setSubTitle(array[1])
            }
            mSureOrderDialog!!.show()
        }
    }

    /**
     * 温馨提示弹框
     */
    private fun showSureTipsDialog() {
        // Uses fixed texts with two buttons. Unlike the confirm dialog, it sets no dismiss
        // callback, so only button 0 reports onResult(false).
        if (mSureTipsDialog == null) {
            mSureTipsDialog = DialogBuilder(mActivity!!)
            mSureTipsDialog!!.process.setTitle("温馨提示")
            mSureTipsDialog!!.process.setSubTitle("为提高服务质量，请确保您能携带工具并准时到达服务地")
            mSureTipsDialog!!.process.setCancelText("取消")
            mSureTipsDialog!!.process.setSureText("确定")
            mSureTipsDialog!!.process.setButtonType(1)
            mSureTipsDialog!!.process.setCanceledOnTouchOutside2(false)
            mSureTipsDialog!!.process.setCancelable2(false)
            mSureTipsDialog!!.process.setClickListener { parameter, type, `object` ->
                when (type) {
                    0 -> {
                        onResult(false)
                    }

                    1 -> {
                        startGrab()
                    }
                }
                true
            }
        }
        if (!mSureTipsDialog!!.isShowing) {
            // 进行显示
            mSureTipsDialog!!.show()
        }
    }

    /**
     * A single-button prompt. Only click type 1 is handled: it closes this order dialog, which
     * also runs onDismissRs, and then reports onResult(false).
     */
    private fun showSureOnlineDialog() {
        if (mSureOnlineDialog == null) {
            mSureOnlineDialog = DialogBuilder(mActivity!!)
            mSureOnlineDialog!!.process.setTitle("请确认上线")
            mSureOnlineDialog!!.process.setSubTitle("您当前已下线，请上线后抢单")
            mSureOnlineDialog!!.process.setSureText("确认")
            mSureOnlineDialog!!.process.setButtonType(0)
            mSureOnlineDialog!!.process.setCanceledOnTouchOutside2(false)
            mSureOnlineDialog!!.process.setCancelable2(false)
            mSureOnlineDialog!!.process.setClickListener { parameter, type, `object` ->
                when (type) {
                    1 -> {
                        // 进行返回操作逻辑
                        dismiss()
                        onResult(false)
                    }
                }
                true
            }
        }
        if (!mSureOnlineDialog!!.isShowing) {
            // 进行显示
            mSureOnlineDialog!!.show()
        }
    }

    private fun startSpeakProcess() {
        // Created once with this dialog as its RefuseActionListener. It requires the inherited
        // mContext to be non-null.
        if (mSpeakOrderProcess == null) {
            mSpeakOrderProcess =
                SpeakOrderProcess(mContext!!, this)
        }
        // Requests the order by fromAddress, with the category code derived from sortOrder and the
        // current user id.
        mSpeakOrderProcess!!.requestOrder(
            mOrderModel!!.fromAddress,
            OrderTypeJudge.toCategoryCode(mOrderModel!!.sortOrder),
            BaseUserInfoAccessor.getUserId()
        )
    }

    /**
     * 显示倒计时抢单弹框
     */
    private fun showSpeakDialog() {
        // Built once. Button 1 grabs, and any other click type reports onResult(false) as a
        // cancel.
        if (mSpearkDialog == null) {
            val tc = CountdownDialog<Any?>(mActivity)
            mSpearkDialog = tc
            tc.process.setClickListener { parameter, type, `object` ->
                when (type) {
                    1 -> {
                        //确定
                        startGrab()
                    }

                    else -> {
                        //取消
                        onResult(false)
                    }
                }
                true
            }
        }
        // The callback is set again and a 30-unit countdown starts each time the dialog is freshly
        // shown. A call while it is already visible does not restart the countdown.
        if (!mSpearkDialog!!.isShowing) {
            // 进行展现
            mSpearkDialog!!.callback = this
            mSpearkDialog!!.show()
            mSpearkDialog!!.startCountdown(30)
        }
    }

    fun startGrab() {
        // When the debouncer reports a fast click, the request is dropped after a toast and an
        // analytics event, and no grab task is created.
        if (ClickDebouncer.isFastClick()) {
            AppUtils.showToast(mActivity, "请不要点击那么快")
            //检测过快情况
            AnalyticsUtil.reportEventWithParams(mActivity, "GrubFast")
            return
        }
        grabOrder()
    }

    /**
     * 执行抢/取件的逻辑
     */
    private fun grabOrder() {
        // Cancels any earlier grab task before replacing it, so the field refers to at most one
        // task.
        cancelConnect()
        mGrabConnection =
            OrderGrabTask(mActivity, object : com.alvirel.netlib.NetConnectionHelper.NetCallback {
                // On success, sends an intent with action update_my_order, sets the
                // location-request flag and clears every queued order in speakOrderUtils. It then
                // passes the result to the host activity with the success flag set to true.
                override fun onSuccess(connection: Any, result: NetResult) {
                    AppUtils.startIntent(
                        mActivity, Intent("update_my_order")
                    )
                    MainActivityParentActivity.isLocationRequesting = true
                    mApp?.speakOrderUtils?.clearAllOrders()
                    // The result UI is shown only when the hosting activity is a
                    // SpeakOrderActivity; under any other host the success leaves no visible
                    // result.
                    if (mActivity is SpeakOrderActivity && connection is OrderGrabTask) {
                        (mActivity as SpeakOrderActivity?)!!.showOrderDialog(
                            connection.mainModel,
                            connection.orderModel,
                            result.message,
                            true,
                            false,
                            true,
                            connection.distance
                        )
                    }
                }

                override fun onFailure(connection: Any, result: NetResult) {
                    // These two states skip the result dialog entirely: the server message is
                    // toasted and the order is reloaded, so the dialog redraws with the order's
                    // current data.
                    if (result.state == -3021102 || result.state == -3055102) {
                        // 如果重复抢单 进行已被抢弹窗
                        AppUtils.showToast(mActivity, result.message)
                        loadOrderInfo(mOrderModel)
                        return
                    }
                    if (mActivity is SpeakOrderActivity && connection is OrderGrabTask) {
                        // A retryable failure is handed to the task's protocol dialog. Any other
                        // failure goes to showOrderDialog with the success flag set to false.
                        if (connection.isRetryableError(result)) {
                            //需要重试的错误,调用对话框
                            connection.showProtocolDialog(mActivity, result)
                        } else {
                            // Network errors pass true as the dismiss flag. Every other
                            // non-retryable failure passes false.
                            val shouldDismiss = !com.alvirel.netlib.NetConnectionHelper.hasResponse(result)
                            //不需要重试的错误,直接调用,不重试
                            (mActivity as SpeakOrderActivity?)!!.showOrderDialog(
                                connection.mainModel,
                                connection.orderModel,
                                result.message,
                                false,
                                shouldDismiss,
                                connection.isRobbed,
                                connection.distance
                            )
                        }
                    }
                }

                override fun onCancel(connection: Any) {}
            })
        // The order is attached before startRob, so the callbacks can read it back through
        // connection.orderModel.
        mGrabConnection!!.orderModel = mOrderModel
        mGrabConnection?.startRob(
            mOrderModel!!.fromAddress,
            mOrderModel!!.sortOrder,
            mOrderModel!!.senderDistrict,
            mOrderModel!!.level,
            mOrderModel!!.updateTime
        )
    }

    /**
     * 初始化刷新订单状态
     */
    private fun resetHeadView() {
        // Returns early when no order is set, so the header keeps whatever it showed before.
        if (mOrderModel == null) {
            return
        }
        mHeadView?.update(mOrderModel!!)
        // 设置头部背景
        headTypeSpeakView?.setBackgroundResource(
            MapIconUtils.getBgColor(
                mOrderModel!!
            )
        )
        headTypeSpeakView?.bindOrderModel(mOrderModel!!)
        // A tipAmount of exactly 1 shows the transfer tip with distanceKm, and any other value
        // hides it.
        if (mOrderModel!!.tipAmount == 1) {
            turnOrderTipsView?.visibility = View.VISIBLE
            turnOrderTipsView?.showTransferTip(
                mOrderModel!!.distanceKm
            )
        } else {
            turnOrderTipsView?.visibility = View.GONE
        }
    }

    /**
     * 初始化Application
     */
    private fun initApp() {
        mApp = AppUtil.getBaseApplication(mActivity!!)
    }

    /**
     * 初始化组件：获取组件实例，初始化数据，监听点击事件
     */
    private fun findWidget() {
        // Every id must exist in dialog_realtimeorder. The !! uses and the casts below fail at
        // construction time if a view is missing or has a different type.
        mRoot = findViewById(R.id.order_speak_bg)

        // 找到主View
        mHeadView = findViewById<RealTimeOrderHeadView>(R.id.order_detail_top_bg)
        // 关闭点击
        mHeadView!!.setOnCloseClickListener(this)
        headTypeSpeakView = findViewById<OrderTypeHeadSpeakView>(R.id.head_speak)
        turnOrderTipsView = findViewById<TurnOrderTipsView>(R.id.turn_order_view)
        mInfoView = findViewById<View>(R.id.order_info_ll) as OrderInfoView
        mMapView = findViewById<View>(R.id.order_map_ll) as OrderMapView
        // The map view is given the activity that was passed to the constructor.
        mMapView!!.setActivity(mActivity)
        mOrderBtnPanel = findViewById<RealTimeOrderGrabPanel>(R.id.bottom_btn)
        mOrderBtnPanel!!.setOnGrabBtnClickListener(object : RealTimeOrderGrabPanel.OnGrabBtnClickListener {
            override fun onGrabBtnClick(type: Int) {
                onBottomClick(type)
            }
        })
        // The array positions match the type values used by onCheckTabBar and onClick.
        mTopTabs = arrayOfNulls<TextView>(2)
        mTopTabs!![0] = findViewById<TextView>(R.id.order_info_btn)
        mTopTabs!![0]!!.setOnClickListener(this)
        mTopTabs!![1] = findViewById<TextView>(R.id.order_map_btn)
        mTopTabs!![1]!!.setOnClickListener(this)


        // 新的地图之前下面有新字样
        mNewMapTextView = findViewById<View>(R.id.order_map_new)
        // System dialog mode 1 swaps in the white rounded background. Other modes keep the layout's
        // own background.
        if (UserLocalConfigAccessor.getSystemDialogMode() == 1) {
            mRoot?.setBackgroundResource(R.drawable.rect_ffffff_ab4dp)
        }
    }

    /**
     * 初始化Window的属性
     */
    override fun onInitWindow(window: Window) {
        // Lets the dialog appear over the lock screen, turn the screen on and keep it on while it
        // is shown, and fill the whole window.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setWindowAnimations(R.style.realtime_dialog_window)
    }

    /**
     * 取消抢单连接
     */
    private fun cancelConnect() {
        // Nulls the field after cancelling, so a second call does nothing.
        if (mGrabConnection != null) {
            mGrabConnection!!.cancelRequest()
            mGrabConnection = null
        }
    }

    /**
     * 打开新订单之后的处理
     *
     * @param speak 为true时默认显示地图tab
     */
    private fun onOpenView(speak: Boolean) {
        val type = mOrderModel!!.sortOrder


        // Only a sortOrder of type 18 gets the route-planning label and the new badge. Every other
        // type gets the order-map label and the badge hidden.
        if (OrderTypeJudge.isType18(type)) {
            // 设置“路线规划”；其他业务默认“订单地图”
            mTopTabs!![1]?.text = "路线规划"
            mNewMapTextView?.visibility = View.VISIBLE
        } else {
            mTopTabs!![1]?.text = "订单地图"
            mNewMapTextView?.visibility = View.GONE
        }

        // speak set to true opens the map tab, and false opens the info tab.
        if (speak) {
            onCheckTabBar(1)
        } else {
            onCheckTabBar(0)
        }
        // 刷新Top的显示
        resetHeadView()
        // 刷新底部View
        onCheckBottom()

        // 订单基本信息刷新
        mInfoView?.bindOrder(mOrderModel)
        // 设置当前订单Model
        mMapView?.setOrderModel(mOrderModel)
        // 隐藏按钮
        val isOnline = AppUtils.isWorking(mApp)
        // The grab button shows only when all of these hold: status is not type 6, the driver is
        // online, the order is not flagged, and sortOrder is not type 17. Feature availability or a
        // level in group eighty hides it regardless. Panel values: 1 shows, 0 hides.
        var typeShow = (!OrderTypeJudge.isType6(mOrderModel!!.status)
                && isOnline
                && !mApp!!.speakOrderUtils.isOrderFlagged(mOrderModel!!.fromAddress)
                && (!OrderTypeJudge.isType17(mOrderModel!!.sortOrder)))
        if (FeatureAvailability.isAvailable()) {
            typeShow = false
        }
        if (TypeGroupChecker.isGroupEighty(mOrderModel!!.level)) {
            typeShow = false
        }
        mOrderBtnPanel?.setGrabBtnVisibility(if (typeShow) 1 else 0)
    }

    /**
     * 重新获取本地的数据
     */
    private fun loadOrderInfo(model: OrderModel?) {
        // Cancels any earlier detail request first. A success calls setOrder with speak set to
        // false, so the reloaded order opens on the info tab, and a failure only shows a toast.
        // model must be non-null.
        cancelRequest()
        mOrderRequest = OrderDetailTask(mActivity, true, false, object : com.alvirel.netlib.NetConnectionHelper.NetCallback {
            override fun onCancel(connection: Any) {}
            override fun onSuccess(connection: Any, result: NetResult) {
                if (connection is OrderDetailTask) {
                    setOrder(connection.orderModel, false)
                }
            }

            override fun onFailure(connection: Any, result: NetResult) {
                AppUtils.showToast(mActivity, result.message)
            }
        })
        mOrderRequest!!.requestOrder(
            model!!.fromAddress,
            0,
            OrderTypeJudge.toCategoryCode(model.sortOrder),
            model.sortOrder,
            null,
            model.level
        )
    }

    /**
     * 取消当前的请求
     */
    private fun cancelRequest() {
        // cancel(true) is called but the reference is kept, so a later loadOrderInfo simply
        // replaces it.
        if (mOrderRequest != null) {
            mOrderRequest!!.cancel(true)
        }
    }

    /**
     * 设置Order
     *
     * @param order 订单
     * @param speak 是否在说话
     */
    fun setOrder(order: OrderModel?, speak: Boolean): RealTimeOrderDialog {
        // A null order is stored as well. It skips the UI refresh, and show then refuses to
        // display. The method returns this so calls can be chained.
        this.mOrderModel = order
        if (order != null) {
            // 打开之后的UI处理
            onOpenView(speak)
        }
        return this
    }

    /**
     * 设置新订单提醒界面中抢单按钮逻辑
     */
    protected fun onGrabAction() {
        //停止播放
        mApp?.speakOrderUtils?.stopSpeaking()
        // A driver who cannot grab gets only the online prompt, and no grab request is sent.
        if (!AppUtils.isGrabAvailable(mApp)) {
            // 下线标注
            showSureOnlineDialog()
            return
        }
        // Only the first matching check applies, in this order: payStatus, then hint, then level.
        // For example, an order whose payStatus is in the 1/5 group and whose hint carries the
        // flag gets only the confirm dialog. The grab starts directly only when none of the three
        // matches.
        if (OrderTypeJudge.isType1Or5(mOrderModel!!.payStatus)) {
            showBottomDialog()
            return
        } else if (OrderTypeJudge.isOneFlag(mOrderModel!!.hint)) {
            // 倒计时抢单弹框
            showSpeakDialog()
            return
        } else if (TypeGroupChecker.isGroupFive(mOrderModel!!.level)) {
            // 进行温馨提示弹框
            showSureTipsDialog()
            return
        }
        startGrab()
    }

    /**
     * 当切入其他Activity的时候需要暂停地图的展示
     */
    fun pauseMap() {
        // Does nothing once onDismissRs has released the map.
        mMapView?.pauseMap()
    }

    fun resumeMap() {
        mMapView?.resumeMap()
    }

    /**
     * 关闭当前的弹窗
     */
    fun dismissSpeakView() {
        onDismissRs()
    }

    /**
     * Reached from the panel's grab button and from the TimedActionDialog callback. It records an
     * analytics event and then runs the grab decision.
     */
    override fun onClose() {
        //统计一下
        AnalyticsHelper.trackEvent(
            mActivity, 14, 74
        )
        onGrabAction()
    }

    /**
     * Reports result code 1 to speakOrderUtils.
     */
    override fun onOpen() {
        mApp?.speakOrderUtils?.reportOrderResult(1)
    }

    /**
     * Releases this dialog's own resources before the base class dismisses it.
     */
    override fun dismiss() {
        // 自己的释放
        onDismissRs()
        super.dismiss()
    }

    /**
     * Forwards the cancel flag unchanged to speakOrderUtils.checkOrderState.
     */
    override fun onResult(cancel: Boolean) {
        //弹框到时或拒绝后检查更改状态
        mApp?.speakOrderUtils?.checkOrderState(cancel)
    }

    override fun onAttachedToWindow() {
        // An exception from the base attach is caught, its cause is reported when an activity
        // exists, and the trace is printed. The dialog goes on without rethrowing.
        try {
            super.onAttachedToWindow()
        } catch (e: Exception) {
            if (mActivity != null) {
                AnalyticsUtil.reportError(mActivity, e.cause)
            }
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // For a sortOrder in the 4/17/49 group the back key is ignored completely. Other orders
        // schedule a poll first, and with no order the dialog closes directly.
        if (mOrderModel != null) {
            if (OrderTypeJudge.isType4Or17Or49(mOrderModel!!.sortOrder)) {
                return
            } else {
                mApp?.speakOrderUtils?.schedulePoll()
            }
        }
        super.onBackPressed()
        // The current order is cleared only after the base back handling has run.
        mApp?.speakOrderUtils?.clearCurrentOrder()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The header's close control schedules a poll and reports onResult(false); this branch
            // does not dismiss the dialog itself.
            R.id.close -> {
                // 用户点击关闭控件
                mApp?.speakOrderUtils?.schedulePoll()
                onResult(false)
            }

            R.id.order_map_btn -> {
                // 地图
                mNewMapTextView?.visibility = View.GONE
                //统计一下 关于时间打点
                AnalyticsHelper.trackEvent(
                    mActivity, 14, 78
                )

                AnalyticsUtil.reportEventCodeWithParams(mActivity, 244)
                onCheckTabBar(1)
                // 路线规划埋点
                if (OrderTypeJudge.isType18(mOrderModel!!.sortOrder)) {
                    AnalyticsUtil.reportEventCodeWithParams(mActivity, 249)
                }
            }

            R.id.order_info_btn -> {
                //统计一下 关于时间打点
                AnalyticsHelper.trackEvent(
                    mActivity, 14, 77
                )
                onCheckTabBar(0)
            }

        }
    }

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
            if (mActivity != null) {
                AnalyticsUtil.reportError(mActivity, e.cause)
            }
            e.printStackTrace()
        }
    }

    //更新抢单按钮的状态
    fun refreshGrabButtonState() {
        // When remainingSeconds is null, the panel keeps its current state.
        mApp?.speakOrderUtils?.remainingSeconds?.let {
            mOrderBtnPanel?.setViewsState(it)
        }
    }

    // 订单和Application都存在时才显示，同时刷新按钮状态
    override fun show() {
        // Without an order or the application, the call returns silently and the dialog stays
        // hidden. Otherwise the grab button state is refreshed before the base show.
        if (mOrderModel == null || mApp == null) {
            return
        }
        refreshGrabButtonState()
        super.show()
    }
}
