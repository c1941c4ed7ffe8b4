/*
 * Shows an order message as a left-aligned subtitle with two buttons and no common title, and
 * outside touches can cancel it. A button value of 1 builds an OrderFinishReq from the stored
 * order and submits it; any other value opens the address-update screen. show must run before any
 * click, because the click handler dereferences orderModel with !!. The one tracked
 * OrderSubmitTask is held in request, and its outcome goes to the OrderStateListener given through
 * setCallback. release drops that task.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.baseorder.net.OrderSubmitTask
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.driver.dialog.process.BaseDialogProcess.OnDialogClickListener
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.util.SpanTextHelper
import app.order.listener.OrderStateListener

class LocationUpdateDialog
    (var mContext: Context) : GenericDialog<Any>(mContext) {
    var orderModel: OrderModel? = null
    var status = 0
    var request: OrderSubmitTask? = null
    private var callback: OrderStateListener? = null

    // Every submission first discards the previous task, so at most one task is referenced at a
    // time.
    private fun sendOrderRequest(req: OrderFinishReq) {
        cancelRequest()
        request = OrderSubmitTask(mContext,
            object : NetConnectionHelper.NetCallback {
                override fun onStart(connection: Any) {}
                override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                    // Reads the field rather than the finished connection, so the reported state
                    // belongs to whichever task request holds now. After release the field is null
                    // and nothing is reported.
                    val task = request
                    if (task != null) {
                        callback?.onCode(task.orderState)
                    }
                }

                override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                    // Two specific failure states go to onIdle and onBusy with no toast; every
                    // other failure shows the result message as a toast.
                    if (mCode.state == -11) {
                        callback?.onIdle()
                        return
                    }
                    if (mCode!!.state == -3007) {
                        callback?.onBusy()
                        return
                    }
                    AppUtils.showToast(mContext, mCode!!.message)
                }
            })
        // Passes the model stored by the last show call; it may still be null if show was never
        // called.
        request!!.startWithOrder(req, orderModel)
    }

    // Calls onPrepare on the old task before forgetting it; with no task this does nothing.
    private fun cancelRequest() {
        if (request != null) {
            request!!.onPrepare()
            request = null
        }
    }

    // Stores the order and status used by the next button-1 request. text must be non-null and is
    // styled with the 15sp dimension and the colour resource named here.
    fun show(orderModel: OrderModel?, text: String?, status: Int) {
        this.orderModel = orderModel
        this.status = status
        val sequence = SpanTextHelper.getSizedTextByDp(mContext,
            text!!,
            R.dimen.content_15sp,
            R.color.text_Color_FF8B03,
            0)
        process.setSubTitle(sequence)
    }

    fun release() {
        cancelRequest()
    }

    fun setCallback(callback: OrderStateListener?) {
        this.callback = callback
    }

    init {
        val titleProcess = process
        titleProcess.setCanceledOnTouchOutside2(true)
        titleProcess.setButtonType(1)
        titleProcess.setSureText("确定")
        titleProcess.setCancelText("更新位置")
        titleProcess.setSubTitleGravity(Gravity.LEFT)
        titleProcess.setCommonTitleVisibility(View.GONE)
        titleProcess.setClickListener(object : OnDialogClickListener<TitleDialogProcess<Any>, Any> {
            override fun onButtonClick(
                process: TitleDialogProcess<Any>,
                which: Int,
                data: Any?,
            ): Boolean {
                if (which == 1) {
                    // Sends the order's fromAddress, level and orderType, the status given to
                    // show, an empty code and a final argument of 2. ValidateCodeDialog sends
                    // status 4, the typed code and 1 to the same constructor.
                    val req = OrderFinishReq(orderModel!!.fromAddress,
                        orderModel!!.level,
                        status,
                        "",
                        orderModel!!.orderType,
                        2)
                    sendOrderRequest(req)
                } else {
                    // Opens the address update screen and sends no request.
                    val intent = IntentRouter.createAddressUpdate(mContext!!)
                    ActivityLauncher.startContextActivity(mContext!!, intent)
                }
                return true
            }
        })
    }
}
