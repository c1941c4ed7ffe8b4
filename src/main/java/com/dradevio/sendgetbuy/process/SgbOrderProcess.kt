/*
 * Runs the order detail screen: it loads one order, hands it to helper processes and decides which
 * pop-up dialogs to show. Construction registers a broadcast receiver and builds the phone,
 * cancel, push-dialog and bottom-bar helpers, all bound to the activity. requestOrderDetail
 * fetches the order through an OrderDetailTask. Each result is stored in order, pushed to the
 * helpers by updateOrderViews, used to pick dialogs, and then reported to OrderLoadListener.
 * Broadcasts can trigger a fresh request or close the activity. release must be called when the
 * screen goes away, to unregister the receiver, dismiss every dialog and cancel the pending
 * request.
 */
package com.dradevio.sendgetbuy.process

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.dialog.CommonDialogBuilder
import com.dradevio.baseorder.dialog.GenericDialog
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.baseorder.phone.PhoneCallHelper
import com.dradevio.baseorder.process.CancelOrderDialogHelper
import com.dradevio.baseorder.process.CompleteInfoProcess
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.sendgetbuy.activity.SgbOrderDetailActivity
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.DateUtil
import com.dradevio.util.StringUtils
import app.order.listener.OrderEventHandler

/**
 * 订单详情流程
 */
class SgbOrderProcess(
    private val activity: SgbOrderDetailActivity?,
    private val orderId: String?,
    private val orderType: Int,
    private val listener: OrderLoadListener?,
    orderCompleteInfoCallBack: OrderEventHandler,
) {

    private val application: UuApplication = AppUtils.getBaseApplication(activity)
    var baseProcess: CancelOrderDialogHelper? = null
    var orderFlowProcess: CompleteInfoProcess? = null
    private var phoneHelper: PhoneCallHelper? = null
    var orderStateProcess: SgbOrderBottomProcess? = null
    private var pushProcess: SgbOrderDialogManager? = null
    private var noDisturbDialog: GenericDialog<Any>? = null
    private var choiceDialog: CommonDialogBuilder<Any>? = null
    private var connection: OrderDetailTask? = null
    private var order: OrderModel? = null
    /**
     * Receives the result in startOrderFlow, either directly or through
     * CompleteInfoProcess.requestCompleteInfo.
     */
    var orderCompleteCallBack: OrderEventHandler = orderCompleteInfoCallBack
    var receiver: CallbackReceiver? = null
    var praiseDialog: GenericDialog<Any>? = null

    /**
     * The receiver is registered before the helpers are built. A null activity makes construction
     * throw at the activity!! in initProcesses.
     */
    init {
        registerReceiver()
        //初始化相关流程
        initProcesses()
    }

    private fun initProcesses() {
        // The phone helper is created first because the bottom-bar process is given it as a
        // non-null argument.
        phoneHelper = PhoneCallHelper(activity!!)
        baseProcess = CancelOrderDialogHelper(activity)
        pushProcess = SgbOrderDialogManager(activity, this)
        orderStateProcess = SgbOrderBottomProcess(
            activity, activity, pushProcess,
            phoneHelper!!
        )
    }

    /**
     * 订单状态机
     * ==========================================================
     */
    private fun handleOrderState() {
        // 判断用户选择的订单是否是已结束的订单
        val orderEnd = isOrderClosed()
        // 仅在执行中的订单弹出免打扰框
        if (!orderEnd) {
            showNoDisturbDialog()
        }
    }

    /**
     * An order counts as closed only when orderType is neither -1 nor 1 and urgentFlag is 2. For
     * example, orderType 3 with urgentFlag 2 is closed, while orderType 1 is never closed whatever
     * its urgentFlag.
     */
    private fun isOrderClosed(): Boolean {
        return order!!.orderType != -1 && order!!.orderType != 1 && order!!.urgentFlag == 2
    }

    /**
     * Returns silently when the activity is gone or finishing, or when there is no listener. For
     * an open order, types -1 and 0 dismiss the activity's dialogs, and every other type shows the
     * note dialog. A loaded model is always reported with the network-error flag, and a null model
     * goes to onLoadFailed instead.
     */
    private fun onOrderResult(msg: String, isNetError: Boolean) {
        if (activity == null || activity.isFinishing) {
            return
        }
        if (listener == null) {
            return
        }
        // 是否有订单详情
        if (order != null) {
            if (!isOrderClosed()) {
                when (order!!.orderType) {
                    -1, 0 -> activity.dismissDialogs()
                    else -> {
                        // Type 10 gets the praise dialog first; showPraiseDialog also dismisses
                        // the activity's dialogs before the note dialog is shown.
                        if (order!!.orderType == 10) {
                            showPraiseDialog()
                        }
                        showChoiceDialog()
                    }
                }
            }
            listener.onOrderUpdated(order, isNetError)
        } else {
            listener.onLoadFailed(msg)
        }
    }


    /**
     * These three actions are the only ones CallbackReceiver reacts to.
     */
    private fun registerReceiver() {
        receiver = CallbackReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("push_order_state_change_action")
        intentFilter.addAction("push_turnorder_msg")
        intentFilter.addAction("transfer_order_pay_success")
        AppUtils.registerReceiver(activity, receiver, intentFilter)
    }

    /**
     * Cancels the pending request before dropping the reference, so at most one OrderDetailTask is
     * held at a time.
     */
    private fun releaseOrderConnection() {
        if (connection != null) {
            connection!!.cancelRequest()
        }
        connection = null
    }

    /**
     * Pushes the current order, which may be null, to the bottom-bar process and the phone helper;
     * this is called after each assignment of order.
     */
    private fun updateOrderViews() {
        if (orderStateProcess != null) {
            orderStateProcess!!.setOrderModel(order)
        }
        if (phoneHelper != null) {
            phoneHelper!!.setOrderModel(order)
        }
    }

    /**
     * Dismisses the dialog and clears the reference, so the next showNoDisturbDialog builds a new
     * dialog.
     */
    private fun dismissNoDisturbDialog() {
        if (noDisturbDialog != null) {
            noDisturbDialog!!.dismiss()
        }
        noDisturbDialog = null
    }

    private fun dismissChoiceDialog() {
        if (choiceDialog != null) {
            choiceDialog!!.dismiss()
        }
        choiceDialog = null
    }

    /**
     * 展示免打扰
     */
    private fun showNoDisturbDialog() {
        // Only orderType 3 can show the do-not-disturb dialog. Whether it does depends on
        // payStatus: when isType1Or5 matches, sortType must be 0, otherwise serviceType must be 0.
        // Any other case dismisses the dialog.
        if (order!!.orderType == 3) {
            val needShownoDisturb: Boolean = if (OrderTypeJudge.isType1Or5(order!!.payStatus)) {
                order!!.sortType == 0
            } else {
                order!!.serviceType == 0
            }
            if (needShownoDisturb) {
                if (phoneHelper != null) {
                    // Marks the phone helper with 1 or 2, following the same payStatus branch that
                    // chose which flag to test.
                    if (OrderTypeJudge.isType1Or5(order!!.payStatus)) {
                        phoneHelper!!.markAlreadyCalled(1)
                    } else {
                        phoneHelper!!.markAlreadyCalled(2)
                    }
                }
                if (noDisturbDialog == null) {
                    noDisturbDialog = GenericDialog(activity)
                }
                val process: TitleDialogProcess<Any> = noDisturbDialog!!.dialogProcess
                process.buttonType = 0
                process.sureText = ""
                process.title = ""
                // A settled payStatus is checked first. Within the isType1Or5 branch, count 1
                // selects the merchant wording, and any other count selects the wording about
                // going to the purchase location.
                if (OrderTypeJudge.isSettledStatus(order!!.payStatus)) {
                    process.subTitle = "用户设置了免打扰模式,您可以\n直接前往取货地点"
                } else if (OrderTypeJudge.isType1Or5(order!!.payStatus)) {
                    process.subTitle = if (1 == order!!.count) {
                        "商家设置了免打扰模式,您可以\n直接前往取货地点"
                    } else {
                        "用户设置了免打扰模式,您可以\n直接前往购买地点"
                    }
                } else {
                    process.subTitle = "用户设置了免打扰模式,您可以\n直接前往取货地点"
                }
                process.clickListener =
                    BaseDialogProcess.OnDialogClickListener<TitleDialogProcess<Any>, Any> { _, _, _ -> true }
                // Shows the dialog only if it is not already visible, so repeated refreshes reuse
                // the dialog on screen.
                if (!noDisturbDialog!!.isShowing) {
                    noDisturbDialog!!.show()
                }
            } else {
                dismissNoDisturbDialog()
            }
        } else {
            dismissNoDisturbDialog()
        }
    }

    /**
     * 显示评价框
     */
    fun showPraiseDialog() {
        // Only orderType 10 is handled. The praise dialog is skipped when praise mode is not 1 and
        // it has already been shown. The shown flag is set before the dialog appears, so in any
        // other mode it appears once, while mode 1 shows it on every call.
        if (order!!.orderType == 10) {
            activity?.dismissDialogs()
            if (application.locationCache.getPraiseMode() != 1 && application.fragmentCache.isPraiseShown()) {
                return
            }
            application.fragmentCache.setPraiseShown(true)
            if (praiseDialog == null) {
                praiseDialog = GenericDialog(activity)
            }
            val process: TitleDialogProcess<Any> = praiseDialog!!.dialogProcess
            process.buttonType = 1
            process.sureText = ""
            if (!TextUtils.isEmpty(SharedPrefsHelper.readString(activity, "22"))) {
                process.cancelText = ""
            } else {
                process.cancelText = ""
            }
            process.title = "给我五星好评"
            process.subTitle = "五星好评有助于平台订单量增长哦！快来给个五星好评吧！"
            process.clickListener =
                BaseDialogProcess.OnDialogClickListener<TitleDialogProcess<Any>, Any> { _, which, _ ->
                    if (which == 1) {
                        AnalyticsHelper.trackEvent(activity, 17, 104)
                        AppUtils.openAppMarket(activity)
                    } else {
                        AnalyticsHelper.trackEvent(activity, 17, 105)
                        AppUtils.openWorkerPage(activity, application)
                    }
                    true
                }
            if (!praiseDialog!!.isShowing) {
                praiseDialog!!.show()
            }
        }
    }

    /**
     * 显示订单提示框
     */
    private fun showChoiceDialog() {
        // The note dialog needs a non-empty receiverNote and an itemCount above 0. The note is
        // split, and its first two parts become the message and the content. If either part is
        // empty, the dialog is dismissed. If the split yields fewer than two parts, the index
        // throws, and the catch block logs the error and reports the page.
        if (!TextUtils.isEmpty(order!!.receiverNote)
            && order!!.itemCount > 0
        ) {
            try {
                val signs = StringUtils.splitSafe(order!!.receiverNote, "")
                val orderNoteStr = signs[0]
                val smsNoteStr = signs[1]
                if (TextUtils.isEmpty(orderNoteStr)
                    || TextUtils.isEmpty(smsNoteStr)
                ) {
                    dismissChoiceDialog()
                    return
                }
                if (choiceDialog == null) {
                    // The dialog is built once and reused. Later calls only replace its message
                    // and content.
                    choiceDialog = CommonDialogBuilder<Any>(activity, 0)
                }
                choiceDialog?.withMessage(orderNoteStr)
                    ?.withContent(smsNoteStr)
                    ?.withStyle(Gravity.LEFT)
                choiceDialog?.dialogProcess?.setClickListener(
                    BaseDialogProcess.OnDialogClickListener<TitleDialogProcess<Any>, Any> { _, _, _ -> true })
                if (!choiceDialog!!.isShowing) {
                    choiceDialog!!.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AnalyticsUtil.reportPage(activity, "")
            }
        } else {
            dismissChoiceDialog()
        }
    }

    /**
     * Lets a caller supply the model, for example before startOrderFlow, and refreshes the
     * helpers. This path shows no dialogs and does not notify the listener.
     */
    fun setOrderModel(orderModel: OrderModel?) {
        order = orderModel
        updateOrderViews()
    }

    /**
     * 是否异常订单
     */
    fun isAbnormalOrder(orderModel: OrderModel): Boolean {
        // The test branches on payStatus. When isType18Alt matches, only orderType 13 or 10 is
        // abnormal. Otherwise, types 10, 6, 61 and 62 are abnormal when totalPrice is not positive
        // and deliveryRemark is not "1", or when sendMode is 1 and either payFlag is non-zero or
        // totalPrice is 0.0. For example, type 6 with totalPrice 0.0, deliveryRemark "1" and
        // sendMode 1 fails the first test but passes the second.
        if (OrderTypeJudge.isType18Alt(orderModel.payStatus)) {
            if (orderModel.orderType == 13 || orderModel.orderType == 10) {
                return true
            }
        } else {
            if (orderModel.orderType == 10
                || orderModel.orderType == 6 || orderModel.orderType == 61
                || orderModel.orderType == 62
            ) {
                if (!(orderModel.totalPrice > 0) && orderModel.deliveryRemark != "1") {
                    return true
                }
                if ((orderModel.payFlag != 0 || orderModel.totalPrice == 0.0) && orderModel.sendMode == 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 订单加载回调
     */
    interface OrderLoadListener {
        /**
         * 订单加载失败
         */
        fun onLoadFailed(err: String?)

        /**
         * 订单信息更新
         *
         * @param isNetWorkError 是否由请求失败返回
         */
        fun onOrderUpdated(orderModel: OrderModel?, isNetWorkError: Boolean)
    }

    /**
     * 资源释放
     */
    fun release() {
        // Tears down in this order: the dialogs owned here, the receiver, each helper, the
        // complete-info process, and finally the pending request.
        dismissChoiceDialog()
        if (receiver != null) {
            AppUtils.unregisterReceiver(activity, receiver!!)
        }
        if (phoneHelper != null) {
            phoneHelper!!.release()
        }
        if (baseProcess != null) {
            baseProcess!!.dismissDialog()
        }
        if (orderStateProcess != null) {
            orderStateProcess!!.release()
        }
        if (pushProcess != null) {
            pushProcess!!.dismissAllDialogs()
        }

        if (orderFlowProcess != null) {
            orderFlowProcess!!.release()
        }
        orderFlowProcess = null
        dismissNoDisturbDialog()
        releaseOrderConnection()
        dismissPraiseDialog()
    }

    private fun dismissPraiseDialog() {
        if (praiseDialog != null) {
            praiseDialog!!.dismiss()
        }
        praiseDialog = null
    }

    /**
     * 请求订单详情
     */
    fun requestOrderDetail(timeOut: Int) {
        // Any earlier request is cancelled first, so only the newest request's callbacks update
        // the screen.
        releaseOrderConnection()
        connection = OrderDetailTask(activity, true, false,
            object : com.alvirel.netlib.NetConnectionHelper.NetCallback {

                override fun onStart(connection: Any) {}

                override fun onSuccess(connection: Any, mCode: com.alvirel.netlib.BaseNetConnection.NetResult) {
                    // Results that arrive after the activity has begun finishing are dropped.
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    // 成功回调
                    if (connection is OrderDetailTask) {
                        // The model taken from the task replaces order. Then the helpers are
                        // refreshed, the do-not-disturb dialog is re-evaluated, and the listener
                        // is told with isNetError false.
                        order = connection.orderModel
                        // 刷新订单信息
                        updateOrderViews()
                        handleOrderState()
                        //更新订单流转状态
                        onOrderResult(mCode.message, false)
                    }
                }

                override fun onFailure(connection: Any, mCode: com.alvirel.netlib.BaseNetConnection.NetResult) {
                    // The toast appears before the finishing check, so the message is shown even
                    // while the activity is closing.
                    if (!TextUtils.isEmpty(mCode.message)) {
                        AppUtils.showToast(activity, mCode.message)
                    }
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    // 请求失败回调
                    if (connection is OrderDetailTask) {
                        // A failed request can still carry a model. In that case it is stamped
                        // with the app's server time and reported with isNetError true.
                        // handleOrderState is not run, so the do-not-disturb dialog keeps its
                        // previous state.
                        order = connection.orderModel
                        if (order != null) {
                            order!!.setServerTime(DateUtil.formatTime(0, AppUtils.getServerTime(application)))
                            updateOrderViews()
                            onOrderResult(mCode.message, true)
                        } else {
                            listener?.onLoadFailed(mCode.message)
                        }
                    }
                }
            })
        // 是否预处理
        connection!!.setPreload(timeOut == 1)
        if (orderId != null && connection != null) {
            connection!!.requestOrder(orderId, 4, 0, 0, order, orderType)
        }
    }


    /**
     * 开启获取订单信息流程
     */
    fun startOrderFlow() {
        if (orderId == null) {
            return
        }
        // This path reads order!!, so an order must already be loaded or set. For group-eighty
        // levels, or when the feature is available, a locally built OrderInfoBean goes straight to
        // the callback and no request is made.
        if (TypeGroupChecker.isGroupEighty(order!!.level)
            || FeatureAvailability.isAvailable()
        ) {
            val info = OrderInfoBean()
            info.orderId = order!!.freightMoney
            orderCompleteCallBack.onOrderLoaded(info)
            return
        }
        ensureOrderFlowProcess().requestCompleteInfo(orderId, orderCompleteCallBack)
    }

    /**
     * Creates the process lazily and keeps it until release. With a null activity and no process
     * yet, the !! throws.
     */
    private fun ensureOrderFlowProcess(): CompleteInfoProcess {
        if (orderFlowProcess == null && activity != null) {
            orderFlowProcess = CompleteInfoProcess(activity)
        }
        return orderFlowProcess!!
    }

    /**
     * 广播接收
     */
    inner class CallbackReceiver : BroadcastReceiver() {
        /**
         * A null intent is ignored. A state-change push re-requests details only when its order
         * extra equals orderId. A turn-order push finishes the activity when the extra matches the
         * loaded order's fromAddress. A pay-success broadcast finishes the activity without any
         * check.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                if (intent.action == "push_order_state_change_action") {
                    val orderNo = intent.getStringExtra("order")
                    if (TextUtils.equals(orderNo, orderId)) {
                        requestOrderDetail(2)
                    }
                } else if (intent.action == "push_turnorder_msg") {
                    val orderNo = intent.getStringExtra("order")
                    if (order != null
                        && TextUtils.equals(order!!.fromAddress, orderNo)
                    ) {
                        activity!!.finish()
                    }
                } else if (intent.action == "transfer_order_pay_success") {
                    activity?.finish()
                }
            }
        }
    }


    companion object {
        const val MODE_ONE = 1
        const val MODE_TWO = 2
    }
}
