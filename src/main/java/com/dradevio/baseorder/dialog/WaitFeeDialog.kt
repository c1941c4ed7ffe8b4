/*
 * Shows and drives a wait-fee dialog whose content and button action depend on the order's
 * orderType: 4 or 6 before timing, 41 or 61 while timing, and 42 or 62 after timing. setOrder
 * stores the order and calls updateView, which fills the title, countdown, result and rule texts.
 * onClick then chooses between startWait, a confirmation prompt that leads to stopWait, and the
 * end-wait request. Start and stop go to orderHandler as OrderFinishReq objects that carry the
 * next code, and the end-wait request runs through the SimpleTask in feeRequest and reports
 * success to the OnFeeConfirmedListener. Nothing happens on a click until setOrder has given a
 * non-null order.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.view.WaitFeeChronometer
import com.dradevio.net.driver.OrderIdRequest2
import com.dradevio.net.driver.SimpleTask
import com.dradevio.net.driver.WaitFeeBody
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.SpanTextHelper
import dialog.DialogBuilder
import app.order.listener.RequestCallback2
import kotlin.math.ceil

/**
 * 等待计时
 *
 * 未达到免费等待的时长时，倒计时结束前“开始计时”不可点击
 * 开始计时、结束计时通过orderHandler发送请求
 */
class WaitFeeDialog(
    context: Context,
    private val orderHandler: RequestCallback2?
) :
    BaseDialog(context), View.OnClickListener {

    /**
     * Bound once by bindViews during init; later code reaches them with safe calls, so an id
     * missing from the layout only skips that update.
     */
    private var titleView: TextView? = null
    private var countdownView: WaitFeeChronometer? = null
    private var ruleView: TextView? = null
    private var resultView: TextView? = null
    private var okButton: TextView? = null

    /**
     * Set only through setOrder; while it is null, updateView, startWait, stopWait and onClick all
     * return at once.
     */
    private var order: OrderModel? = null

    /**
     * Holds at most one in-flight end-wait task; requestEndWait replaces it and dismiss cancels
     * it.
     */
    private var feeRequest: SimpleTask? = null


    /**
     * Built on the first showConfirmDialog call and reused after that, so its settings and click
     * listener are applied once.
     */
    private var processDialog: DialogBuilder<*>? = null

    private var callback: OnFeeConfirmedListener? = null

    /**
     * Views must be bound before any setOrder call, because updateView writes to them.
     */
    init {
        setContentView(R.layout.dialog_wait_fee)
        bindViews()
        initWindow()
    }


    /**
     * 取消请求
     */
    private fun cancelRequest() {
        if (null != feeRequest) {
            feeRequest?.cancel()
            feeRequest = null
        }
    }

    /**
     * 订单结束等待
     */
    private fun requestEndWait(orderId: String) {
        // Cancelling the earlier task first keeps a late reply from it from firing the callback or
        // dismissing after a newer request.
        cancelRequest()
        feeRequest = SimpleTask(context)
        feeRequest?.enqueue(
            OrderIdRequest2(orderId),
            object : ResponseCallback<WaitFeeBody> {

                // On success the fee info goes to the callback and then the dialog closes. On
                // failure the message is shown, and only code -3111005 also closes it; any other
                // failure leaves the button available for another try.
                override fun onResponse(response: ApiResponse<WaitFeeBody>) {
                    if (response.isValid) {
                        callback?.onFeeConfirmed(response.body.waitFeeInfoBean)
                        dismiss()
                    } else {
                        AppUtils.showToast(context, response.message)
                        if (response.code == -3111005) {
                            dismiss()
                        }
                    }
                }
            })
    }

    /**
     * 绑定view
     */
    private fun bindViews() {
        titleView = findViewById(R.id.tv_title)
        countdownView = findViewById(R.id.chronometer_count_down)
        resultView = findViewById(R.id.tv_wait_result)
        ruleView = findViewById(R.id.tv_wait_rule)
        okButton = findViewById(R.id.bt_ok)
        // This timeout is what enables the start button once the countdown that updateView bound
        // for a not-yet-expired free wait runs out.
        countdownView?.setCallBack(object : WaitFeeChronometer.OnTimeoutListener {
            override fun onTimeout() {
                okButton?.setEnabled(true)
            }
        })
        okButton?.setOnClickListener(this)
    }

    /**
     * 显示确认dialog
     */
    private fun showConfirmDialog() {
        // The prompt cannot be dismissed by touching outside or by cancelling, so the user must
        // press a button.
        if (null == processDialog) {
            processDialog = DialogBuilder<Any?>(context, R.style.fgbDialogTip)
            processDialog?.run {
                val process = getProcess()
                process.setButtonType(1)
                process.setCanceledOnTouchOutside2(false)
                process.setCancelable2(false)
                process.title = "温馨提示"
                process.subTitle = "确认结束计时后，将不可重新开启等待计时。"
                // Only button id 1 stops the wait; any other button leaves the timing running.
                process.setClickListener { _, buttonID, _ ->
                    if (buttonID == 1) {
                        stopWait()
                    }
                    true
                }
            }
        }
        processDialog?.show()
    }

    /**
     * 开始等待计时
     */
    private fun startWait() {
        // Moves 4 to 41 and 6 to 61, passing the current orderType alongside the new code, so type
        // 4 sends OrderFinishReq(fromAddress, level, 41, "", 4, 1). Any other type is only
        // reported through AnalyticsUtil with fromAddress appended.
        val orderModel = order ?: return
        orderHandler?.run {
            when (orderModel.orderType) {
                4 -> {
                    onRequestSent(
                        OrderFinishReq(
                            orderModel.fromAddress, orderModel.level, 41,
                            "", orderModel.orderType, 1
                        )
                    )
                }
                6 -> {
                    onRequestSent(
                        OrderFinishReq(
                            orderModel.fromAddress, orderModel.level, 61,
                            "", orderModel.orderType, 1
                        )
                    )
                }
                else ->
                    AnalyticsUtil.reportPage(
                        app,
                        "开启等待计时状态错误" + orderModel.fromAddress
                    )

            }

        }
    }

    /**
     * 结束等待计时
     */
    private fun stopWait() {
        // The stop counterpart maps 41 to 42 and 61 to 62. Any other type is reported the same way
        // as in startWait.
        val orderModel = order ?: return
        orderHandler?.run {
            when (orderModel.orderType) {
                41 -> {
                    onRequestSent(
                        OrderFinishReq(
                            orderModel.fromAddress, orderModel.level, 42,
                            "", orderModel.orderType, 1
                        )
                    )
                }
                61 -> {
                    onRequestSent(
                        OrderFinishReq(
                            orderModel.fromAddress, orderModel.level, 62,
                            "", orderModel.orderType, 1
                        )
                    )
                }
                else ->
                    AnalyticsUtil.reportPage(
                        app,
                        "结束等待计时状态错误" + orderModel.fromAddress
                    )
            }
        }
    }

    /**
     * 根据订单信息刷新界面
     */
    private fun updateView() {
        val orderModel = order ?: return
        // 先停止计时
        countdownView?.stop()
        // These rules supply the free-minute thresholds and the rule texts used below, and they
        // are looked up by remark2 and estimatedTime.
        val workerConfig = app.orderCache.getItemRules(
            orderModel.remark2, orderModel.estimatedTime
        )
        val orderType = orderModel.orderType
        val endTime = orderModel.countdownText
        // 状态4，6
        if (orderType == 4 || orderType == 6) {
            // Type 4 measures from countdownText to orderAmount, and type 6 from countdownText to
            // orderType2. The free wait counts as used up unless the result is below the free
            // minutes times 60. For example, with 5 free minutes the limit is 300, so 240 keeps
            // the countdown and a disabled button.
            var mIsTimeOvered =
                true // 是否已超过免费等待时长
            // 判断状态
            if (orderType == 4) {
                val totalTime =
                    DateUtils.diffSeconds(endTime, orderModel.orderAmount)
                if (totalTime < workerConfig.state5WaitMoneyFreeMinute * 60L) {
                    mIsTimeOvered = false
                }
            } else {
                val totalTime =
                    DateUtils.diffSeconds(endTime, orderModel.orderType2)
                if (totalTime < workerConfig.state10WaitMoneyFreeMinute * 60L) {
                    mIsTimeOvered = false
                }
            }
            // Once the free wait is over there is nothing to count down, so the start button is
            // enabled at once.
            if (mIsTimeOvered) {
                if (orderType == 4) {
                    titleView?.setText("取件等待说明")
                } else {
                    titleView?.setText("送件等待说明")
                }
                countdownView?.setVisibility(View.GONE)
                countdownView?.stop()
                okButton?.setEnabled(true)

            } else {
                titleView?.setText("开启计费等待倒计时")
                countdownView?.setVisibility(View.VISIBLE)
                countdownView?.bindOrder(orderModel)
                okButton?.setEnabled(false)
            }
            resultView?.setVisibility(View.GONE)
            okButton?.setText("开始计时")
        } else if (orderType == 41 || orderType == 61) {
            titleView?.setText("已等待")
            resultView?.setVisibility(View.GONE)
            countdownView?.setVisibility(View.VISIBLE)
            countdownView?.bindOrder(orderModel)
            okButton?.setEnabled(true)
            okButton?.setText("结束计时")
        } else if (orderType == 42 || orderType == 62) {
            titleView?.setText("计时结束")

            resultView?.setVisibility(View.VISIBLE)
            countdownView?.setVisibility(View.GONE)
            countdownView?.stop()
            val totalMinute: Int // 总共等待时间
            val waitFee: String // 等待费用
            // Seconds are turned into minutes and rounded up, so 125 gives 2.083 and then 3, while
            // 120 gives exactly 2. The fee string is shown exactly as stored in receiverPhone2 or
            // goodsType.
            if (orderType == 42) {
                val time =
                    DateUtils.diffSeconds(orderModel.state5WaitEndTime, orderModel.startCity) // 总时间
                val ft = 1.0f * time / 60 // 分钟数，保留余数
                totalMinute = ceil(ft.toDouble()).toInt() // 向上取整
                waitFee = orderModel.receiverPhone2
            } else {
                val time =
                    DateUtils.diffSeconds(orderModel.state10WaitEndTime, orderModel.goodsTypeName)
                val ft = 1.0f * time / 60 // 分钟数，保留余数
                totalMinute = ceil(ft.toDouble()).toInt() // 向上取整
                waitFee = orderModel.goodsType
            }
            // The braces stay in the text handed to SpanTextHelper.getSizedTextByDp together with
            // the 18sp size and the orange colour resource.
            val resultText = StringBuilder()
                .append("等待{").append(totalMinute).append("}分钟，需收取{")
                .append(waitFee).append("}元").toString()

            resultView?.setText(
                SpanTextHelper.getSizedTextByDp(
                    context, resultText,
                    R.dimen.content_18sp,
                    R.color.text_Color_FF8B03, 0
                )
            )
            okButton?.setEnabled(true)
            okButton?.setText("继续下一步")
        }
        // Types 4, 41 and 42 use the state5 rule text, and 6, 61 and 62 use the state10 one. Any
        // other orderType leaves ruleView, and every other view, as it was.
        when (orderType) {
            41, 42 -> ruleView?.setText(workerConfig.state5WaitTimeRuleText)
            61, 62, 6 -> ruleView?.setText(workerConfig.state10WaitTimeRuleText)
            4 -> ruleView?.setText(workerConfig.state5WaitTimeRuleText)
        }
    }


    /**
     * 关闭
     */
    override fun dismiss() {
        // Closing also dismisses the prompt, stops the countdown and cancels any pending request,
        // so no callback arrives after dismissal.
        super.dismiss()
        processDialog?.dismiss()
        countdownView?.stop()
        cancelRequest()
    }


    /**
     * The listener is called only from a successful end-wait response.
     */
    fun setCallback(callback: OnFeeConfirmedListener?) {
        this.callback = callback
    }


    override fun onClick(v: View) {
        if (v == okButton) {
            val orderModel = order ?: return
            val orderType = orderModel.orderType
            // 状态4，6
            if (orderType == 4 || orderType == 6) {
                startWait()
            } else if (orderType == 41 || orderType == 61) {
                showConfirmDialog()
            } else if (orderType == 42 || orderType == 62) {
                // A fee string that does not parse leaves 0.0, so the dialog treats it as no fee
                // and simply closes.
                var waitFee = 0.0
                // 未产生等待费，请完成订单
                try {
                    waitFee = if (orderType == 42) orderModel.receiverPhone2.toDouble()
                    else orderModel.goodsType.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (waitFee <= 0) {
                    AppUtils.showToast(context, "未产生等待费，请继续完成订单")
                    dismiss()
                } else {
                    // A quantity of 1 closes the dialog without a request. Any other value sends
                    // the end-wait request, using fromAddress as the order id.
                    if (orderModel.quantity == 1) {
                        AppUtils.showToast(context, "等待费已支付，请继续完成订单")
                        dismiss()
                    } else { // 请求订单结束等待
                        requestEndWait(orderModel.fromAddress)
                    }
                }
            }
        }
    }

    /**
     * Can be called again to refresh the dialog, because updateView stops the countdown before
     * rebinding it.
     */
    fun setOrder(order: OrderModel?) {
        this.order = order
        updateView()
    }

    /**
     * Receives waitFeeInfoBean from a valid end-wait response; the parameter is declared nullable.
     */
    interface OnFeeConfirmedListener {
        fun onFeeConfirmed(waitFeeInfo: WaitFeeBody.WaitFeeInfo?)
    }
}
