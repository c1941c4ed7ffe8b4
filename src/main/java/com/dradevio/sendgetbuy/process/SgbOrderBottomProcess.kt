/*
 * Turns clicks on the order detail bottom bar into the action for each order step: phone calls,
 * dialogs, activity launches, or finish requests. A click enters onButtonClick, which may hold it
 * behind a location check, and then handleBottomClick switches on the OrderStep. Finish requests
 * pass through onRequestSent to the dialog manager's submitRequest, and page refreshes pass
 * through notifyActivityRefresh or refreshOrderView. setOrderModel must run before clicks do
 * anything, because handleBottomClick returns early while no order is set and its branches read
 * the order with !!. Dialogs are cached in fields, reused or rebuilt on each show, and torn down
 * in release.
 */
package com.dradevio.sendgetbuy.process

import android.content.Context

import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.dialog.GenericDialog
import com.dradevio.baseorder.dialog.PayMoneyDialog
import com.dradevio.baseorder.dialog.WaitFeeDialog
import com.dradevio.baseorder.dialog.WaitFeePayDialog
import com.dradevio.baseorder.phone.PhoneCallHelper
import com.dradevio.baseorder.utils.OrderUtilsFacade
import com.dradevio.baseorder.utils.OrderStatusKt
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.net.driver.SignedQueryTask
import com.dradevio.net.driver.WaitFeeBody.WaitFeeInfo
import com.dradevio.net.driver.WayBillIdBody
import com.dradevio.order.bean.OrderPromptInfo
import com.dradevio.order.bean.OrderRemark
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.sendgetbuy.activity.SgbOrderDetailActivity
import com.dradevio.sendgetbuy.constant.OrderStep
import com.dradevio.sendgetbuy.view.SgbOrderBottomView
import com.dradevio.system.app.AppServices
import com.dradevio.systemcore.net.ActivityScopes
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.utils.click.ClickDebouncer

import kotlinx.coroutines.launch

import dialog.DialogBuilder

import listener.OrderListener
import app.order.listener.RequestCallback2

/**
 * 底部按钮的封装类
 */
class SgbOrderBottomProcess(
    mContext: Context,
    mActivity: SgbOrderDetailActivity?,
    mListener: SgbOrderDialogManager?,
    phoneProcess: PhoneCallHelper
) : SgbOrderBottomView.BottomClickListener, RequestCallback2 {
    private val context: Context = mContext
    private val activity: SgbOrderDetailActivity? = mActivity
    /**
     * Set only by setOrderModel, which also pushes it to bottomView and bottomListener. The
     * COMPLETE_ORDER flow writes cancelStatus and sign-picture texts back into this same object.
     */
    private var orderModel: OrderModel? = null
    private val bottomListener: SgbOrderDialogManager? = mListener

    // 联系
    private val phoneProcess: PhoneCallHelper
    private val orderProcess: SgbOrderDialogProcess

    // 弹窗
    private var confirmDialog: DialogBuilder<Any>? = null // 确认弹窗
    private var arrivedConfirmDialog: GenericDialog<Any>? = null // 到达取货地点确认
    private var qrCodeDialog: PayMoneyDialog? = null // 收款二维码
    private var goodsSignDialog: WaitFeeDialog? = null // 商品列表确认
    private var signPicDialog: WaitFeePayDialog? = null // 拍照上传确认
    /**
     * Created on the first checkPermission call, and only when the location-check switch is on.
     * stopPermissionCheck dismisses it.
     */
    private var permissionChecker: LocationChecker? = null

    // 底部按钮
    var bottomView: SgbOrderProcess2? = null

    init {
        // The !! means construction throws if either the activity or the listener is null, even
        // though the parameter types allow null.
        orderProcess = SgbOrderDialogProcess(mActivity!!, mListener!!)
        bottomView = SgbOrderProcess2(
            mContext,
            mActivity
        )
        this.phoneProcess = phoneProcess
    }

    /** 显示确认弹框
     *
     * @param title 标题
     * @param subTitle 副标题
     * @param sureText 确认按钮文案，取消按钮是“取消”
     * @param type 类型，1单按钮提示，2确认后完成订单
     */
    private fun showConfirmDialog(title: String, subTitle: String, sureText: String, type: Int) {
        // The previous dialog is dismissed before the field is replaced, so at most one confirm
        // dialog from this class is shown at a time.
        confirmDialog?.dismiss()
        confirmDialog = DialogBuilder<Any>(activity!!)
        val process = confirmDialog!!.getProcess()
        // Type 1, the single-button prompt, maps to button type 0. Every other type, including 2,
        // maps to button type 1.
        if (type == 1) {
            process.setButtonType(0)
        } else {
            process.setButtonType(1)
        }
        process.setClickListener { process1: TitleDialogProcess<Any>, i: Int, o: Any? ->
            when (i) {
                0 -> process1.close()

                // Only type 2 acts on the sure button (index 1), by sending a finish request with
                // code 4. For type 1 the sure button only returns true.
                1 -> if (type == 2) {
                    onRequestSent(OrderFinishReq(orderModel!!.orderId, orderModel!!.level, 4, "", orderModel!!.orderType, 1))
                }
            }
            true
        }
        // Neither the back key nor a touch outside the dialog closes it, so the user must press a
        // button.
        process.setCancelable2(false)
        process.setCanceledOnTouchOutside2(false)
        process.setCancelText("取消")
        process.setSureText(sureText)
        process.setTitle(title)
        process.setSubTitle(subTitle)
        confirmDialog!!.show()
    }


    /** 显示到达取货地点的确认框 */
    private fun showArrivedDialog() {
        // Built once and reused. The texts and the listener are set again on every show.
        if (arrivedConfirmDialog == null) {
            arrivedConfirmDialog = GenericDialog<Any>(activity)
        }
        val process = arrivedConfirmDialog!!.getProcess()
        process.setButtonType(1)
        process.setSureText("确定")
        process.setCancelText("取消")
        process.setSubTitle("该订单是预约单\n是否确定已经到达取货地点")
        process.setClickListener { process1: TitleDialogProcess<Any>?, i: Int, o: Any? ->
            if (i == 1) {
                // Only the sure button (index 1) triggers the refresh. Other indexes just return
                // true.
                notifyActivityRefresh()
            }
            true
        }
        arrivedConfirmDialog!!.show()
    }

    /** 拍照上传提示
     *
     * @param isButtonClick 是否由按钮点击触发，按钮点击时总是显示
     */
    private fun showGoodsSignDialog(isButtonClick: Boolean) {
        val order = orderModel ?: return

        // && binds tighter than ||, so this is isButtonClick || (orderType in 41, 42, 61, 62 &&
        // quantity == 0). Example: orderType 41 with quantity 0 shows the dialog without a click;
        // orderType 41 with quantity 2 does not.
        val needShowFeeDialog = isButtonClick
            || (order.orderType == 41 || order.orderType == 42 || order.orderType == 61 || order.orderType == 62)
            && order.quantity == 0
        if (!needShowFeeDialog) return
        if (goodsSignDialog == null) {
            // On confirmation the dialog hands back fee info, which opens the sign-picture dialog.
            // Null info is ignored.
            goodsSignDialog = WaitFeeDialog(activity!!, this)
            goodsSignDialog!!.setCallback(object : WaitFeeDialog.OnFeeConfirmedListener {
                override fun onFeeConfirmed(info: WaitFeeInfo?) {
                    if (info != null) {
                        showSignPicDialog(info)
                    }
                }
            })
        }
        // The order is rebound on every call, so a reused dialog always shows the current model.
        goodsSignDialog!!.setOrder(orderModel)
        if (!goodsSignDialog!!.isShowing) {
            goodsSignDialog!!.show()
        }
    }

    /** 显示 签收图上传 界面 */
    private fun showSignPicDialog(info: WaitFeeInfo) {
        if (signPicDialog == null) {
            signPicDialog = WaitFeePayDialog(activity!!)
        }
        signPicDialog!!.showPayInfo(info)
        if (!signPicDialog!!.isShowing) {
            signPicDialog!!.show()
        }
    }

    /** 点击底部交互逻辑 */
    private fun handleBottomClick(step: OrderStep?) {
        // Clicks are ignored until setOrderModel has supplied an order.
        val order = orderModel ?: return
        // For special statuses the background service is stopped before any step is handled.
        if (OrderStatusKt.isSpecialStatus(order)) {
            AppServices.stopBackgroundService()
        }

        val payStatus: Int = order.payStatus
        when (step) {
            OrderStep.MSG_CLICK -> {
                AnalyticsUtil.reportEventCodeWithParams(context, 257)
                OrderUtilsFacade.openConversation(activity!!, orderModel!!.orderNo, activity.conversationId)
            }
            OrderStep.ORDER_PROBLEM -> AppUtils.openOrderDetail(context, orderModel!!.orderId)
            OrderStep.ALREADY_ARRIVED -> {
                // The hint flag decides the path. With the flag set, a confirmation dialog runs
                // and the refresh happens only after the user confirms. Without it, the refresh
                // happens at once.
                if (OrderTypeJudge.isOneFlag(orderModel!!.hint)) {
                    showArrivedDialog()
                } else {
                    notifyActivityRefresh()
                }
                // The status report is skipped when payStatus passes isType1Or5.
                if (!OrderTypeJudge.isType1Or5(orderModel!!.payStatus)) {
                    activity?.reportOrderStatus(orderModel!!.status, orderModel!!.payStatus, orderModel!!.orderType, "1")
                }
            }
            OrderStep.CONTACT_SEND_USER -> {
                // The call target depends on payStatus: 1 for the isType1Or5 states, 2 otherwise.
                // The receiver uses 3 and the return user uses 5. Each call refreshes the page
                // when it finishes.
                val iTel = if (OrderTypeJudge.isType1Or5(payStatus)) 1 else 2
                phoneProcess.startCall(iTel, true, object : OrderListener {
                    override fun onCallFinished() {
                        refreshOrderView()
                    }
                })
            }
            // Prompt mode 1 is used here; confirmOrderCompletion uses mode 2.
            OrderStep.TAKE_CHECK_CODE -> orderProcess.showPrompt(null, orderModel, 1)
            OrderStep.TAKE_PHOTO_GET -> handleReturnAction(1)
            OrderStep.ALREADY_SEND -> {
                activity?.reportOrderStatus(orderModel!!.status, orderModel!!.payStatus, orderModel!!.orderType, "1")
                notifyActivityRefresh()
            }
            OrderStep.CONTACT_RECEIVER_USER -> phoneProcess.startCall(3, true, object : OrderListener {
                override fun onCallFinished() {
                    refreshOrderView()
                }
            })
            OrderStep.COLLECTION_QR_CODE -> {
                // The literal 6 is reported in place of the order's own orderType.
                activity?.reportOrderStatus(orderModel!!.status, orderModel!!.payStatus, 6, "1")
                showQrCodeDialog()
            }
            OrderStep.COMPLETE_SIGN_PIC -> {
                val intent = IntentRouter.createSelfNoSign(context, orderModel!!.orderId, orderModel!!.level, 2)
                // The request code is shared with the COMPLETE_ORDER branch, so both results arrive
                // through the same activity result path.
                ActivityLauncher.startActivityForResult(activity, intent, SgbOrderDetailActivity.REQUEST_CODE_OPEN_MAP)
            }
            OrderStep.RETURN_TAKE_PHOTO -> handleReturnAction(2)
            OrderStep.CONTACT_RETURN_USER -> {
                phoneProcess.startCall(5, true, object : OrderListener {
                    override fun onCallFinished() {
                        refreshOrderView()
                    }
                })
                // The refresh is armed right away, as well as being run by the call-finished
                // callback.
                activity?.toggleRefreshAfterResume()
            }
            // Sends a finish request with code 13, where the type-2 confirm dialog sends code 4.
            OrderStep.RETURN_ALREADY_ARRIVED -> onRequestSent(
                OrderFinishReq(
                    orderModel!!.orderId,
                    orderModel!!.level,
                    13,
                    "",
                    orderModel!!.orderType,
                    1
                )
            )
            OrderStep.COMPLETE_ORDER -> {
                // Rapid repeat clicks show a toast and return before any coroutine starts.
                if (ClickDebouncer.isFastClick()) {
                    AppUtils.showToast(context, "请不要点击那么快")
                    return
                }
                // If there is no scope for the activity, the completion flow does not run.
                val scope = ActivityScopes.getActivityScope(activity)
                scope?.launch {
                    // A cancelStatus of 0 goes straight to confirmOrderCompletion. Any other value
                    // is resolved first: by the feature flag, then by the level group, then by a
                    // server query.
                    if (orderModel == null || orderModel!!.cancelStatus != 0) {
                        if (FeatureAvailability.isAvailable()) {
                            val intent = IntentRouter.createSelfNoSign(context, orderModel!!.orderId, orderModel!!.level, 2)
                            ActivityLauncher.startActivityForResult(activity, intent, SgbOrderDetailActivity.REQUEST_CODE_OPEN_MAP)
                        } else if (TypeGroupChecker.isGroupEighty(orderModel!!.level)) {
                            orderModel!!.cancelStatus = 0
                            confirmOrderCompletion()
                        } else {
                            val task = SignedQueryTask(activity)
                            val body = WayBillIdBody()
                            body.wayBillId = orderModel!!.orderId
                            // Suspends on the query. An invalid result with errorCode >= 500 (for
                            // example 503) is treated as a pass. Below 500 (for example 400),
                            // cancelStatus becomes -1 and the server message is shown.
                            val entity = task.callSuspend(body)
                            if (!entity.isValid) {
                                if (entity.errorCode >= 500) {
                                    orderModel!!.cancelStatus = 0
                                    confirmOrderCompletion()
                                } else {
                                    orderModel!!.cancelStatus = -1
                                    AppUtils.showToast(context, entity.message)
                                }
                            } else if (entity.data.signPicFlag) {
                                // A cancelStatus of 1 together with these texts is what
                                // shouldShowSignPicPrompt later reads when setOrderModel is called
                                // again.
                                orderModel!!.cancelStatus = 1
                                orderModel!!.signPicDesc = entity.data.signPicDesc
                                orderModel!!.signPicButtonDesc = entity.data.signPicButtonDesc
                                val intent = IntentRouter.createSelfNoSign(context, orderModel!!.orderId, orderModel!!.level, 2)
                                ActivityLauncher.startActivityForResult(activity, intent, SgbOrderDetailActivity.REQUEST_CODE_OPEN_MAP)
                            } else {
                                orderModel!!.cancelStatus = 0
                                confirmOrderCompletion()
                            }
                        }
                    } else {
                        confirmOrderCompletion()
                    }
                }
            }
            // A button click always shows the dialog, regardless of order type or quantity.
            OrderStep.WAIT_TIMER -> showGoodsSignDialog(true)
            OrderStep.CONTINUE_GET_ORDER -> {
                // Nothing happens without an activity.
                if (activity == null) return
                activity.navigateBack()
            }
            else -> {}
        }
    }

    /** 处理拍照逻辑 */
    private fun handleReturnAction(i: Int) {
        // 1 is the pickup photo and 2 is the return photo. Any other value does nothing.
        when (i) {
            1 -> {
                // 拍照提货
                if (OrderTypeJudge.isType1Or5(orderModel!!.payStatus)) {
                    activity?.reportOrderStatus(orderModel!!.status, orderModel!!.payStatus, 4, "1")
                    val intent = IntentRouter.createSureGoodsMoney(activity, orderModel!!.orderId)
                    ActivityLauncher.startActivityForResult(activity, intent, SgbOrderDetailActivity.REQUEST_CODE_REFRESH_ALT)
                } else {
                    bottomView?.checkSupplyThenProceed()
                }
            }
            2 -> {
                // 退货拍照
                bottomView?.startSecondStep()
            }
        }
    }

    // ---------------- 弹窗管理 ----------------
    // 收款二维码
    private fun dismissQrCodeDialog() {
        // These dismiss helpers also clear the field, so the next show builds a new dialog.
        if (qrCodeDialog != null) {
            qrCodeDialog!!.dismiss()
            qrCodeDialog = null
        }
    }

    // 商品列表
    private fun dismissGoodsSignDialog() {
        if (goodsSignDialog != null) {
            goodsSignDialog!!.dismiss()
            goodsSignDialog = null
        }
    }

    // 拍照上传
    private fun dismissSignPicDialog() {
        if (signPicDialog != null) {
            signPicDialog!!.dismiss()
            signPicDialog = null
        }
    }

    /**
     * Returning true means the caller runs the action now. Returning false leaves the action to
     * the checker, which runs the callback later. Setting androidLocationCheck to 0 skips the
     * check.
     */
    private fun checkPermission(callback: ActionCallback): Boolean {
        // 开关关闭时直接放行
        if (AppServices.getBaseFixConfig().androidLocationCheck == 0) return true
        if (permissionChecker == null) {
            permissionChecker = LocationChecker(activity!!)
        }
        return if (permissionChecker != null) {
            permissionChecker!!.checkLocation(callback)
        } else true
    }

    /** 是否显示签收图提示弹窗 */
    private fun shouldShowSignPicPrompt(model: OrderModel?): Boolean {
        // The prompt never shows when the feature is available. Otherwise cancelStatus must be 1,
        // and then either isType18Alt pay states need orderType 13, or orderType 6 needs one of
        // two conditions. The first is a non-positive price with deliveryRemark not "1". The
        // second is (payFlag != 0 or price 0.0) with sendMode 1. Example: orderType 6, price 0.0,
        // remark "1", sendMode 1 gives true.
        return if (FeatureAvailability.isAvailable()) false else {
            orderModel != null && orderModel!!.cancelStatus == 1
                && if (OrderTypeJudge.isType18Alt(model!!.payStatus)) {
                    (13 == model.orderType)
                } else {
                    (
                        6 == model.orderType
                            && (
                                !(model.totalPrice > 0.0) && model.deliveryRemark != "1"
                                    || (model.payFlag != 0 || model.totalPrice == 0.0) && model.sendMode == 1
                                )
                        )
                }
        }
    }

    /** 刷新全局界面 */
    private fun refreshOrderView() {
        // This reloads the page through the activity. notifyActivityRefresh reloads through the
        // listener's default request instead.
        activity?.toggleRefreshAfterResume()
        activity?.refreshPageInfo()
    }
    /**
     * 显示收款二维码
     */
    fun showQrCodeDialog() {
        if (orderModel == null) return
        // Because dismissQrCodeDialog clears the field, every call builds a fresh dialog bound to
        // the current order.
        dismissQrCodeDialog()
        if (qrCodeDialog == null) {
            qrCodeDialog = PayMoneyDialog(context)
        }
        qrCodeDialog!!.bindOrder(orderModel)
        if (!qrCodeDialog!!.isShowing) {
            qrCodeDialog!!.show()
        }
    }

    /** 确定完结订单 */
    fun confirmOrderCompletion() {
        // orderMode 1 uses the type-2 confirm dialog, which sends finish code 4. Otherwise, the
        // eighty group or the available feature gets a code prompt in mode 2. All others load
        // order details, passing this object as the RequestCallback2.
        if (orderModel!!.orderMode == 1) {
            showConfirmDialog("确认已完成服务?", "确认后将直接完成订单", "确认", 2)
        } else {
            if (TypeGroupChecker.isGroupEighty(orderModel!!.level) || FeatureAvailability.isAvailable()) {
                val prompt = OrderPromptInfo()
                val remark = OrderRemark()
                remark.remark = "请输入QX确认码"
                prompt.remark = remark
                orderProcess.showPrompt(prompt, orderModel, 2)
            } else {
                orderProcess.loadOrderDetail(orderModel!!, this)
            }
        }
    }

    // ---------------- 接口回调 ----------------
    override fun onButtonClick(step: OrderStep?) {
        // The step runs once: directly when the check passes, or later through the callback when
        // it does not.
        if (checkPermission(object : ActionCallback {
                override fun execute() {
                    handleBottomClick(step)
                }
            })) {
            handleBottomClick(step)
        }
    }

    /**
     * Null requests are dropped. Non-null ones go to the dialog manager.
     */
    override fun onRequestSent(req: OrderFinishReq?) {
        if (req != null) {
            bottomListener?.submitRequest(req)
        }
    }
    // 电话相关
    /** 判断某端是否已打过标记电话 */
    fun isPhoneActionAvailable(i: Int): Boolean {
        // Needs an order to be set; the order ID keys the per-order call record.
        return PhoneCallHelper.isAlreadyCalled(context, i, orderModel!!.orderId)
    }

    /** 释放资源 */
    fun release() {
        // Stops the permission check, then dismisses every cached dialog and clears the fields of
        // those that are rebuilt later.
        stopPermissionCheck()
        dismissQrCodeDialog()
        dismissSignPicDialog()
        dismissGoodsSignDialog()
        if (arrivedConfirmDialog != null) {
            arrivedConfirmDialog!!.dismiss()
            arrivedConfirmDialog = null
        }
        orderProcess.dismissAndCancel()
        // Once bottomView is null, later photo steps that call it through ?. do nothing.
        if (bottomView != null) {
            bottomView?.dismissAll()
            bottomView = null
        }
        // The confirm dialog is dismissed, but its field is kept.
        confirmDialog?.dismiss()
    }

    /** 更新收款二维码 */
    fun updateQrCodeDialog() {
        // Only rebinds a dialog that is already showing; it never creates one.
        if (orderModel != null && qrCodeDialog != null && qrCodeDialog!!.isShowing) {
            qrCodeDialog!!.bindOrder(orderModel)
        }
    }

    /** 停止权限检查 */
    fun stopPermissionCheck() {
        permissionChecker?.dismissAll()
    }
    // ---------------- 数据绑定方法 ----------------
    /** 设置订单数据 */
    fun setOrderModel(model: OrderModel?) {
        // The model is stored and shared first, because the prompt check and the goods dialog both
        // read the stored field.
        orderModel = model
        bottomView?.orderModel = model
        bottomListener?.setOrderModel(orderModel)
        if (shouldShowSignPicPrompt(model)) {
            showConfirmDialog("温馨提示", orderModel!!.signPicDesc, orderModel!!.signPicButtonDesc, 1)
        }
        // Called with false, so the dialog shows automatically only for the matching order types
        // that have zero quantity.
        showGoodsSignDialog(false)
    }

    /** 刷新外层页面并且重新获取订单详情 */
    fun notifyActivityRefresh() {
        // The current model is pushed before the default request, so the listener holds it when
        // the request is sent.
        bottomListener?.setOrderModel(orderModel)
        bottomListener?.submitDefaultRequest()
    }

    companion object {
        private const val FIRST_STEP: Int = 1
        private const val SECOND_STEP: Int = 2
    }
}
