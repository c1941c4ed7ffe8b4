/*
 * Runs the order-finish submission for the buy-and-deliver detail screen and shows the dialogs its
 * outcomes lead to. submitDefaultRequest builds an OrderFinishReq from the model given to
 * setOrderModel, and submitRequest sends it through an OrderSubmitTask kept in netRequest. Both
 * callbacks drop any result whose connection is not the current netRequest, so only the newest
 * task can act. A success plays a voice prompt, then either ends the flow or reloads the details.
 * A failure code picks the cancelled-order, fee, goods-unpaid or toast path, and the goods-unpaid
 * path can resubmit the stored orderRequest with a new goods-money pay operation.
 */
package com.dradevio.sendgetbuy.process

import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.baseorder.net.OrderSubmitTask
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.dialog.GenericDialog
import com.dradevio.baseorder.dialog.LocationUpdateDialog
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.sendgetbuy.activity.SgbOrderDetailActivity
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.util.SpanTextHelper
import dialog.DialogBuilder
import app.order.listener.OrderCallback
import app.order.listener.OrderStateListener

/**
 * 代取代买订单对话框管理器：
 * 1、管理商品费未支付、线下收款、用户已取消订单等对话框
 * 2、处理订单提交请求及其回调(OrderCallback)
 */
class SgbOrderDialogManager(
    private val activity: SgbOrderDetailActivity?,
    private val process: SgbOrderProcess?
) : OrderCallback {

    /**
     * Compared against orderModel.memo to choose the goods-unpaid dialog's buttons, and passed to
     * setGoodsMoneyPayOperation when resubmitting.
     */
    companion object {
        const val PAY_STATUS_PENDING = "1"
        const val PAY_STATUS_CONFIRM = "2"
        const val PAY_STATUS_PAID = "3"
    }

    // 当前订单数据
    private var orderModel: OrderModel? = null

    // 当前网络请求信息
    var netRequest: OrderSubmitTask? = null
    /**
     * Last request handed to submitRequest; resubmitWithStatus edits and resends this same object,
     * and the -3007000 failure path reads its state.
     */
    var orderRequest: OrderFinishReq? = null

    // 相关Dialog
    var feeDialog: LocationUpdateDialog? = null
    /**
     * Built on first use and then reused, so its buttons and click handling come from the memo
     * seen on that first call.
     */
    var goodsPayDialog: DialogBuilder<Any>? = null
    var offlineCollectDialog: DialogBuilder<Any>? = null

    // 用户已取消订单提示Dialog
    private var cancelOrderDialog: GenericDialog<*>? = null

    fun setOrderModel(model: OrderModel?) {
        orderModel = model
    }

    /**
     * 展示线下收款对话框
     */
    private fun showOfflineCollectDialog() {
        // The dialog is built once, but its title and subtitle are set again on every call, and it
        // is shown only when not already visible.
        if (offlineCollectDialog == null) {
            val dialog = DialogBuilder<Any>(activity!!)
            offlineCollectDialog = dialog
            dialog.getDialogProcess().apply {
                setButtonType(1)
                // Button 0 resubmits the stored request as PAY_STATUS_CONFIRM and closes; button 1
                // only closes.
                setClickListener { builder, btnType, _ ->
                    when (btnType) {
                        0 -> {
                            resubmitWithStatus(PAY_STATUS_CONFIRM)
                            builder.close()
                        }
                        1 -> builder.close()
                    }
                    true
                }
                setCancelable2(false)
                setCanceledOnTouchOutside2(false)
                setCancelText("确定")
                setSureText("取消")
            }
        }
        val dialogProcess = offlineCollectDialog!!.getDialogProcess()
        dialogProcess.setTitle("操作提示")
        dialogProcess.setSubTitle("进行线下收款，如产生纠纷平台将无法保障您的权益，是否确认操作?")
        if (!offlineCollectDialog!!.isShowing) {
            offlineCollectDialog?.show()
        }
    }

    /**
     * 取消当前网络请求
     */
    private fun cancelNetRequest() {
        // Clearing the reference makes the identity check in the callbacks ignore any later result
        // from the old task.
        netRequest?.onPrepare()
        netRequest = null
    }

    /**
     * 映射订单状态
     */
    private fun mapOrderStatus(): Int {
        // orderType 3, 4 and 5 map to 1, 2 and 3, so type 4 gives 2; any other type, or a null
        // model, gives -1.
        return when (orderModel?.orderType ?: return -1) {
            3 -> 1
            4 -> 2
            5 -> 3
            else -> -1
        }
    }

    /**
     * 订单流程完成处理
     */
    private fun finishProcess() {
        process?.startOrderFlow()
    }

    // 按订单状态播放语音
    private fun reportStatus(status: Int, payStatus: String, result: String) {
        val appContext = AppUtils.getUuApplication(activity)
        // The status goes over as a string, and the last argument is always "0".
        appContext.appFunction.playVoiceByOrder(status.toString(), payStatus, result, "0")
    }

    // 重置页面请求状态
    private fun hideActivityProgress() {
        activity?.requestOrder(false)
    }

    // 以指定的商品费支付操作重新提交
    private fun resubmitWithStatus(status: String) {
        // Does nothing until a request has been submitted; otherwise it changes the stored request
        // in place and sends it again, and the new task replaces netRequest.
        orderRequest?.let {
            it.setGoodsMoneyPayOperation(status)
            submitRequest(it)
        }
    }

    /**
     * 展示用户已取消订单对话框
     */
    fun showCancelOrderDialog() {
        // Built once. Button 1 opens the freight main screen on page 0 and finishes this activity.
        if (cancelOrderDialog == null) {
            cancelOrderDialog = GenericDialog<Any>(activity).apply {
                getDialogProcess().apply {
                    setButtonType(1)
                    setSubTitle("用户已经取消订单,返回抢单大厅继续抢单吧~")
                    setSureText("确定")
                    setClickListener { _, btnType, _ ->
                        if (btnType == 1) {
                            ActivityLauncher.startActivity(
                                activity,
                                IntentRouter.createFreightMainDefault(activity).apply {
                                    putExtra("Page", 0)
                                }
                            )
                            activity?.finish()
                        }
                        true
                    }
                }
            }
        }
        if (!cancelOrderDialog!!.isShowing) {
            cancelOrderDialog?.show()
        }
    }

    /**
     * 提交默认订单请求
     */
    fun submitDefaultRequest() {
        // Any earlier request is dropped before the new one is built, so only the new task's
        // callbacks count.
        if (orderModel == null) {
            return
        }
        cancelNetRequest()
        val status = mapOrderStatus()
        // An unmapped order type submits nothing; it shows a toast and reloads the details
        // instead.
        if (status == -1) {
            AppUtils.showToast(activity, "当前订单状态异常!")
            process?.requestOrderDetail(2)
            return
        }
        val req = OrderFinishReq(
            orderModel!!.fromAddress,
            orderModel!!.level,
            status,
            "",
            orderModel!!.orderType,
            1
        )
        submitRequest(req)
    }

    /**
     * 提交请求核心逻辑
     */
    fun submitRequest(req: OrderFinishReq) {
        // Stored before the task starts, so the failure handlers and later resubmits work on this
        // exact request.
        orderRequest = req
        val callback = object : NetCallback {
            override fun onStart(connection: Any) {}

            override fun onSuccess(connection: Any, mCode: NetResult) {
                // Stale results from a replaced or cleared task stop here.
                if (connection !== netRequest) {
                    return
                }
                if (process == null) {
                    return
                }
                if (connection is OrderSubmitTask) {
                    val curStatus = connection.orderState
                    // States 4 and 6 announce only when payStatus passes one of the two
                    // OrderTypeJudge checks; every other state always announces.
                    if (curStatus == 4 || curStatus == 6) {
                        if (OrderTypeJudge.isType1Or5(orderModel!!.payStatus)
                            || OrderTypeJudge.isType18Alt(orderModel!!.payStatus)
                        ) {
                            reportStatus(orderModel!!.status, orderModel!!.payStatus.toString(), curStatus.toString())
                        }
                    } else {
                        reportStatus(orderModel!!.status, orderModel!!.payStatus.toString(), curStatus.toString())
                    }
                    // State 10 hands control back to process.startOrderFlow; any other state
                    // reloads the details.
                    if (curStatus == 10) {
                        finishProcess()
                    } else {
                        process.requestOrderDetail(2)
                    }
                }
            }

            override fun onFailure(connection: Any, mCode: NetResult) {
                if (connection !== netRequest) {
                    return
                }
                when {
                    // -11 means the user cancelled and -3007 reloads the details. -3007000 opens
                    // the fee dialog with the stored request's state, -30071001 opens the
                    // goods-unpaid dialog, and anything else is shown as a toast.
                    mCode.state == -11 -> showCancelOrderDialog()
                    mCode.state == -3007 -> process?.requestOrderDetail(2)
                    mCode.state == -3007000 -> orderRequest?.let {
                        showFeeConfirmDialog(mCode.message, it.state)
                    }
                    mCode.state == -30071001 -> if (orderModel != null) {
                        onOrderAccepted(orderModel!!, mCode.message, orderRequest)
                    }
                    else -> AppUtils.showToast(activity, mCode.message)
                }
            }
        }
        val task = OrderSubmitTask(activity, callback)
        // netRequest is set before the task starts, so even an early callback passes the identity
        // check.
        netRequest = task
        task.startWithOrder(orderRequest, orderModel)
    }

    /**
     * 展示商品费未支付对话框
     */
    override fun onOrderAccepted(orderModel: OrderModel, msg: String, request: OrderFinishReq?) {
        // 更新请求数据
        if (request != null) {
            // A null request keeps the previously stored one, so later resubmits still have
            // something to send.
            orderRequest = request
        }

        // 当前订单的商品费支付方式
        val goodsMoneyOffinePayType = orderModel.memo

        // The memo read on the first call fixes the button layout and click actions.
        // PAY_STATUS_PAID shows one "已线下支付" button, the other two known values use button type 0,
        // and any other memo leaves the default.
        if (goodsPayDialog == null) {
            goodsPayDialog = DialogBuilder<Any>(activity!!).apply {
                getDialogProcess().apply {
                    // 按商品费支付方式设置按钮
                    when (goodsMoneyOffinePayType) {
                        PAY_STATUS_PAID -> {
                            setCancelText("已线下支付")
                            setButtonType(1)
                        }
                        PAY_STATUS_PENDING, PAY_STATUS_CONFIRM -> setButtonType(0)
                    }
                    // Button 0 closes and opens the offline-collect confirmation. Button 1 just
                    // closes for PAID or PENDING, but for CONFIRM it resubmits and leaves the
                    // dialog open.
                    setClickListener { builder, btnType, _ ->
                        when (btnType) {
                            0 -> {
                                builder.close()
                                showOfflineCollectDialog()
                            }
                            1 -> {
                                when (goodsMoneyOffinePayType) {
                                    PAY_STATUS_PAID -> builder.close()
                                    PAY_STATUS_PENDING -> builder.close()
                                    PAY_STATUS_CONFIRM -> resubmitWithStatus(PAY_STATUS_CONFIRM)
                                }
                            }
                        }
                        true
                    }
                    setCancelable2(false)
                    setCanceledOnTouchOutside2(false)
                    setSureText("确定")
                }
            }
        }
        // The title and the styled message, with its fixed size and orange colour, are refreshed
        // on every call, even when the dialog is reused.
        val dialogProcess = goodsPayDialog!!.getDialogProcess()
        dialogProcess.setTitle("商品费未支付")
        dialogProcess.setSubTitle(
            SpanTextHelper.getSizedTextByDp(
                activity,
                msg,
                R.dimen.content_15sp,
                R.color.text_Color_FF8B03,
                0
            )
        )
        if (!goodsPayDialog!!.isShowing) {
            goodsPayDialog?.show()
        }
    }

    // 其它OrderCallback回调方法实现
    override fun onMessage(message: String, code: Int) {
        // The code given here is passed on to the fee dialog.
        showFeeConfirmDialog(message, code)
    }

    override fun onCancel() {
        finishProcess()
    }

    override fun onFinish() {
        hideActivityProgress()
    }

    /**
     * Only when a model is present does the voice prompt play, and here it uses orderType as its
     * third argument.
     */
    override fun onOrderUpdated(model: OrderModel?) {
        hideActivityProgress()
        model?.let {
            reportStatus(model.status, model.payStatus.toString(), model.orderType.toString())
        }
    }

    override fun onRetry() {
        hideActivityProgress()
    }

    /**
     * 展示订单提示对话框
     */
    fun showFeeConfirmDialog(message: String?, code: Int) {
        // Unlike the other dialogs, a new LocationUpdateDialog replaces feeDialog on every call,
        // and nothing is shown without a model.
        if (orderModel != null) {
            feeDialog = LocationUpdateDialog(activity!!).apply {
                // Every listener callback does nothing once the activity is finishing. Idle shows
                // the cancelled-order dialog, busy reloads, and a code announces for the
                // isType18Alt pay status and then reloads.
                setCallback(object : OrderStateListener {
                    override fun onIdle() {
                        if (!activity!!.isFinishing) {
                            showCancelOrderDialog()
                        }
                    }

                    override fun onBusy() {
                        if (!activity!!.isFinishing) {
                            this@SgbOrderDialogManager.process?.requestOrderDetail(2)
                        }
                    }

                    override fun onCode(code: Int) {
                        if (!activity!!.isFinishing) {
                            if (OrderTypeJudge.isType18Alt(orderModel!!.payStatus)) {
                                reportStatus(orderModel!!.status, orderModel!!.payStatus.toString(), code.toString())
                            }
                            this@SgbOrderDialogManager.process?.requestOrderDetail(2)
                        }
                    }
                })
            }
            feeDialog!!.show(orderModel, message, code)
            feeDialog!!.show()
        }
    }

    /**
     * 消除当前Dialog及请求
     */
    fun dismissAllDialogs() {
        // The request is cleared first so that a late response cannot reopen a dialog.
        // goodsPayDialog is dismissed whenever it exists, and the others only while showing.
        cancelNetRequest()
        goodsPayDialog?.dismiss()
        if (feeDialog != null && feeDialog!!.isShowing) {
            feeDialog!!.dismiss()
        }
        if (cancelOrderDialog != null && cancelOrderDialog!!.isShowing) {
            cancelOrderDialog!!.dismiss()
        }
        if (offlineCollectDialog != null && offlineCollectDialog!!.isShowing) {
            offlineCollectDialog!!.dismiss()
        }
    }
}
