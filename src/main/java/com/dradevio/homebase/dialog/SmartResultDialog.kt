/*
 * Shows the outcome of an order grab and can start a grab itself. A caller fills the views through
 * updateResult and calls show(). When the result was not marked as requested, the dialog dismisses
 * itself after three seconds. The next button either retries through startGrab, whose callback
 * feeds showResult and so back into updateResult, or opens the first page and closes. Dismissal
 * refreshes orders and, after a success, reports the grab and routes to an order screen.
 */
package com.dradevio.homebase.dialog

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.alvirel.dialog.BaseAppDialog
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.PendingIntentFactory
import com.dradevio.baseorder.net.RobOrderTask
import com.dradevio.homebase.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.util.SpanTextHelper

/**
 * Implements Runnable so the dialog can post itself to the handler, where run() serves as the
 * auto-dismiss action.
 */
class SmartResultDialog(context: Context?) : BaseAppDialog(context), Runnable {

    private var tipText: String? = null
    private var success = false
    private var mainOrder: MainModel? = null
    private var order: OrderModel? = null
    /**
     * When false, show() schedules the three-second auto-dismiss. When true, updateResult picks
     * the network-error layout and broadcasts an order update.
     */
    private var requested = false

    var iconView: View? = null
    var resultText: TextView? = null
    var tipsText: TextView? = null
    var nextButton: TextView? = null

    private var grabRequest: RobOrderTask? = null
    /**
     * Sent as the distance argument of submitRob. Replaced on every updateResult call.
     */
    private var myDistance = "0"

    private val handler: Handler

    init {
        setContentView(R.layout.dialog_smart_result)
        initWindow()
        // Bound to the main looper, so the delayed run() dismisses on the UI thread.
        handler = Handler(Looper.getMainLooper())
        bindViews()
    }

    /**
     * Drops the previous task before startGrab builds a new one, so only the latest task is kept.
     */
    private fun cancelGrabRequest() {
        grabRequest?.let {
            it.onPrepare()
            grabRequest = null
        }
    }

    /**
     * Runs only from reportResult after a successful grab. It logs the grab event, opens a screen
     * and broadcasts a real-time update.
     */
    private fun processGrabResult(dispatchStatus: Int, orderId: String, type: Int, from: String, distance: Double, level: Int, status4: Int) {
        var orderType = -1
        try {
            // If from is not an integer, orderType stays -1.
            orderType = from.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // For example, when the order type passes isType1Or5 with distance 0.0 and status4 1, this
        // is true and the event is reported with "1".
        val isChaosOrder = OrderTypeJudge.isType1Or5(orderType) && (distance != 0.0 || status4 == 1)
        app.appFunction.reportGrabEvent("$type", "$orderType", "3", "${if (isChaosOrder) 1 else 0}")
        // A dispatchStatus of 0 or 1 opens the order page. Any higher value opens the first page
        // through a PendingIntent.
        if (dispatchStatus <= 1) {
            val intent = IntentRouter.createFreightOrderMain(context, orderId, orderType, level)
            ActivityLauncher.startContextActivity(context, intent)
        } else {
            sendAlarmPendingIntent()
        }
        val mIntent = Intent("update_real_time_dialog")
        mIntent.putExtra("SubType", 3)
        mIntent.putExtra("orderID", orderId)
        AppUtils.startIntent(context, mIntent)
    }

    private fun notifyOrderUpdate() {
        val updateIntent = Intent("update_my_order")
        AppUtils.startIntent(context, updateIntent)
    }

    private fun bindViews() {
        iconView = findViewById(R.id.view_icon)
        resultText = findViewById(R.id.tv_result)
        tipsText = findViewById(R.id.tv_result_tips)
        nextButton = findViewById(R.id.go_next)
        nextButton?.setOnClickListener { onNextClicked(it) }
        findViewById<View>(R.id.root_view).setOnClickListener { onRootClicked(it) }
    }

    private fun onNextClicked(view: View) {
        // The tag is 1 only in the retryable network-error case set in updateResult. Any other tag
        // goes to the first page and closes the dialog.
        if (view.tag == 1) {
            startGrab()
        } else {
            AnalyticsUtil.reportEventCodeWithParams(context, 909)
            sendAlarmPendingIntent()
            dismiss()
        }
    }

    private fun onRootClicked(view: View) {
        dismiss()
    }

    /**
     * Called only from onDismissed, and only when the last updateResult reported success.
     */
    private fun reportResult() {
        app.clearCurrentOrder()
        // mainOrder wins when both are set. If both are null, only clearCurrentOrder runs.
        mainOrder?.let {
            processGrabResult(it.count3, it.fromAddress, it.status, it.payStatus.toString(),
                    it.distance, it.level, it.status4)
        } ?: run {
            order?.let {
                processGrabResult(it.orderCount, it.fromAddress, it.status, it.payStatus.toString(),
                        it.distance.toDoubleOrNull() ?: 0.0, it.level, it.cargoType)
            }
        }
    }

    /**
     * Each tap builds a fresh RobOrderTask. The submitted time comes from mainOrder's createTime,
     * or from order's updateTime when mainOrder is null.
     */
    private fun startGrab() {
        cancelGrabRequest()
        grabRequest = RobOrderTask(context, object : NetConnectionHelper.NetCallback {
            override fun onStart(tag: Any?) {}

            override fun onSuccess(tag: Any?, result: BaseNetConnection.NetResult?) {
                AppUtils.showToast(context, "抢单成功")
                AppUtils.startIntent(context, Intent("update_my_order"))
                MainActivityParentActivity.isLocationRequesting = true
                app.clearCurrentOrder()
                // requested is false here, so show() arms the three-second auto-dismiss. That
                // dismissal then reaches reportResult because success is true.
                showResult(true, false, result?.message ?: "", false)
            }

            override fun onFail(tag: Any?, result: BaseNetConnection.NetResult?) {
                val canRetry = !NetConnectionHelper.hasResponse(result)
                // A connection failure with no server response counts as retryable. The same flag is
                // passed as both requested and canRetry, so a server response gets the plain
                // failure text.
                showResult(false, canRetry, result?.message, canRetry)
            }
        })
        grabRequest!!.setParseErrorBody(true)
        val main = mainOrder
        if (main != null) {
            grabRequest?.submitRob(main.fromAddress, myDistance, main.level, main.createTime)
        } else {
            order?.let {
                grabRequest?.submitRob(it.fromAddress, myDistance, it.level, it.updateTime)
            }
        }
    }

    /**
     * canRetry becomes updateResult's showNext. The stored order models and myDistance are kept as
     * they are.
     */
    private fun showResult(success: Boolean, requested: Boolean, message: String?, canRetry: Boolean) {
        updateResult(message, success, mainOrder, order, requested, canRetry, myDistance)
        show()
    }

    private fun sendAlarmPendingIntent() {
        val intent = IntentRouter.createFreightMainFirstPage(context)
        val pi = PendingIntentFactory.getActivity(app, 0, intent)
        try {
            pi.send()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after every dismissal, whether it came from a tap, the next button or the timer.
     */
    private fun onDismissed() {
        app.refreshOrders()
        if (success) {
            reportResult()
        }
    }

    override fun dismiss() {
        // Removes a pending auto-dismiss, so run() cannot call dismiss() again and repeat
        // refreshOrders and reportResult.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
        onDismissed()
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        // Show over the lock screen and wake the device
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    }

    override fun show() {
        if (!requested) {
            // Each show() with requested false posts another delayed run(). Only dismiss() clears
            // them.
            handler.postDelayed(this, 3000)
        }
        super.show()
    }

    /**
     * Stores the state read later by show(), startGrab and onDismissed, then sets the views. For a
     * failure, the given tipText is appended in parentheses to the network-error hints.
     */
    fun updateResult(tipText: String?, success: Boolean, mainOrder: MainModel?, order: OrderModel?,
                     requested: Boolean, showNext: Boolean, myDistance: String) {
        this.tipText = tipText
        this.success = success
        this.mainOrder = mainOrder
        this.order = order
        this.requested = requested
        this.myDistance = myDistance

        // Resets the button and outside-touch cancel first, so an earlier retry state does not
        // carry over.
        nextButton?.visibility = View.GONE
        setCanceledOnTouchOutside(true)

        if (this.success) {
            iconView!!.setBackgroundResource(R.drawable.icon_smart_success)
            resultText!!.text = "恭喜你，抢单成功！"
            // A successful result needs a non-null tipText. onSuccess passes "" when the server
            // message is null.
            val spannable = SpanTextHelper.getSizedTextByDp(context, this.tipText!!,
                    R.dimen.content_18sp, R.color.text_Color_FF8B03, 0)
            tipsText!!.text = spannable
        } else {
            if (this.requested) {
                // Both network-error branches disable outside-touch cancel and show the button.
                // Only the retry branch relabels it, so the other keeps its layout text.
                if (showNext) {
                    this.setCanceledOnTouchOutside(false)
                    nextButton?.visibility = View.VISIBLE
                    nextButton?.tag = 1
                    this.tipText = "请重新查询抢单结果！($tipText)"
                    iconView!!.setBackgroundResource(R.drawable.icon_smart_net_error)
                    resultText!!.text = "网络异常，抢单结果失败！"
                    nextButton?.text = "查询结果"
                } else {
                    this.setCanceledOnTouchOutside(false)
                    nextButton?.visibility = View.VISIBLE
                    nextButton?.tag = 0
                    this.tipText = "请前往订单列表查看是否抢单成功！($tipText)"
                    iconView!!.setBackgroundResource(R.drawable.icon_smart_net_error)
                    resultText!!.text = "网络异常，抢单结果未知！"
                }
            } else {
                iconView!!.setBackgroundResource(R.drawable.icon_smart_failure)
                resultText!!.text = "很遗憾，抢单失败"
            }
            // A plain failure with no message falls back to the prompt to tap and keep grabbing.
            if (!TextUtils.isEmpty(this.tipText)) {
                tipsText!!.text = this.tipText
            } else {
                tipsText!!.text = "点击屏幕，继续抢单"
            }
        }
        // Any requested result, success or failure, broadcasts "update_my_order".
        if (this.requested) {
            notifyOrderUpdate()
        }
    }

    override fun run() {
        this.dismiss()
    }
}
