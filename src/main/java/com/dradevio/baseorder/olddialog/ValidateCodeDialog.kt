/*
 * A dialog that collects a confirmation code digit by digit into cursor slots and submits it to
 * finish an order. onDigitInput and onDelete edit codeList and redraw the slots through
 * refreshCodeViews. When the list is full, checkAndSubmit builds an OrderFinishReq and runs an
 * OrderSubmitTask. The result reaches the host screen by casting mContext to OrderDataSource,
 * OrderViewCallback or OrderPanel, which is then refreshed, dismissed or shown an error.
 * onOrderLoaded must supply the order first; until then, clicks and onStateChanged do nothing.
 */
package com.dradevio.baseorder.olddialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.order.listener.OrderDataSource
import app.order.listener.OrderPanel
import app.order.listener.OrderViewCallback
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.baseorder.net.OrderSubmitTask
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.milanix.beltanex.worker.view.CursorTextView
import com.dradevio.baseorder.R
import com.dradevio.baseorder.dialog.NumberKeyboardDialog
import com.dradevio.baseorder.dialog.OrderActionDialog
import com.dradevio.net.driver.QueryTask2
import com.dradevio.net.driver.SendMsgBody
import com.dradevio.net.driver.SendVerifyCodeRequest
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.SpanTextHelper

/**
 * The code length equals the number of slots built in initViews, which is four. onDigitInput submits
 * automatically once every slot holds a digit.
 */
class ValidateCodeDialog(context: Context?) : OrderActionDialog(context, R.style.FDialog),
    View.OnClickListener {

    var repeatSendView: View? = null
    var voiceMsgView: View? = null
    var dialog: NumberKeyboardDialog? = null
    /**
     * This is set by onOrderLoaded. checkAndSubmit and submitCode dereference it with !!, so it
     * must be loaded before the last digit is typed.
     */
    private var orderModel: OrderModel? = null
    var fragment: Fragment? = null
    var linearCodeView: View? = null
    /**
     * There is one slot per layout id, and its size caps how many digits codeList may hold.
     */
    var codeViews: Array<CursorTextView?>? = null
    var codeTipView: TextView? = null
    var repeatMsgLayout: View? = null
    /**
     * These are the digits typed so far, in slot order; its size is the index of the slot that
     * shows the cursor.
     */
    var codeList: MutableList<String>? = null
    /**
     * At most one resend request and one submit request are held at a time, and each is cancelled
     * before a new one replaces it.
     */
    var sendRequest: QueryTask2? = null
    var submitRequest: OrderSubmitTask? = null

    init {
        // The layout must be set before initViews, because findViewById resolves against it.
        setContentView(R.layout.dialog_validatecode_no_scan)
        initWindow()
        initViews()
    }

    /**
     * Chooses the hint under the slots. The resend row shows only when the level is not in group
     * eighty, FeatureAvailability is unavailable, and either the level is in group five or
     * serviceName is empty. If serviceName is present instead, a formatted text says where to find
     * the code. In every other case both the hint and the row are hidden.
     */
    override fun onStateChanged(i: Int) {
        val orderModel = this.orderModel
        if (orderModel == null) {
            return
        }
        if (!TypeGroupChecker.isGroupEighty(orderModel.level) && !FeatureAvailability.isAvailable()) {
            if (TypeGroupChecker.isGroupFive(orderModel.level)) {
                codeTipView!!.text = "用户没有收到短信提取码？"
                repeatMsgLayout!!.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(orderModel.serviceName)) {
                // The passed state i, not the order level, decides which place the text points to.
                val showText: String = if (TypeGroupChecker.isGroupTwo(i)) {
                    "请在任务状态页或订单详情查看\"{ACME确认码}\""
                } else {
                    "请在订单备注下方查看\"{ACME确认码}\""
                }
                // The whole text is formatted with the content_13sp dimension and the
                // text_Color_FF8B03 color resources.
                val spanableText = SpanTextHelper.getSizedTextByDp(
                    mContext,
                    showText,
                    R.dimen.content_13sp,
                    R.color.text_Color_FF8B03,
                    0
                )
                codeTipView!!.text = spanableText
                repeatMsgLayout!!.visibility = View.GONE
            } else {
                codeTipView!!.text = "用户没有收到短信提取码？"
                repeatMsgLayout!!.visibility = View.VISIBLE
            }
        } else {
            if (codeTipView != null) {
                codeTipView!!.visibility = View.GONE
            }
            if (repeatMsgLayout != null) {
                repeatMsgLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * Cancels both requests and nulls their fields, so no submit result updates the host.
     */
    override fun onCancel() {
        cancelSendRequest()
        cancelSubmitRequest()
        // Stops the cursor in every slot and skips null entries.
        var i = 0
        val j = codeViews!!.size
        while (i < j) {
            if (codeViews!![i] != null) {
                codeViews!![i]!!.stopCursor()
            }
            i++
        }
    }

    /**
     * Clears the digits and redraws, which puts the cursor back on the first slot. Both submit
     * callbacks call this first, so after any server result the slots are empty again.
     */
    override fun onSubmit() {
        if (codeList != null) {
            codeList!!.clear()
        }
        refreshCodeViews()
    }

    override fun onFragmentAttached(fragment: Fragment?) {
        this@ValidateCodeDialog.fragment = fragment
    }

    override fun onOrderLoaded(model: OrderModel?) {
        orderModel = model
    }

    /**
     * The two resend buttons log an analytics event and ask for the code again for the order's
     * fromAddress, with type "1" or "2". Tapping the slot row reopens the keyboard.
     */
    override fun onClick(v: View) {
        if (orderModel == null) {
            return
        }
        if (v == repeatSendView) {
            AnalyticsHelper.trackEvent(
                mContext,
                19,
                127
            )
            requestSendCode(orderModel!!.fromAddress, "1")
        } else if (v == voiceMsgView) {
            AnalyticsHelper.trackEvent(
                mContext,
                19,
                128
            )
            requestSendCode(orderModel!!.fromAddress, "2")
        } else if (v == linearCodeView) {
            showCodeDialog()
        }
    }

    private fun initViews() {
        repeatSendView = findViewById(R.id.repeat_send)
        voiceMsgView = findViewById(R.id.voice_msg)
        repeatSendView!!.setOnClickListener(this)
        voiceMsgView!!.setOnClickListener(this)
        linearCodeView = findViewById(R.id.linear_code)
        linearCodeView!!.setOnClickListener(this)
        // The code length follows this array, because one slot is built per id. Only the first
        // slot starts with the cursor and selected.
        val codes = intArrayOf(R.id.item0, R.id.item1, R.id.item2, R.id.item3)
        codeViews = arrayOfNulls(codes.size)
        var j = codeViews!!.size
        for (i in 0 until j) {
            codeViews!![i] = findViewById(codes[i])
            if (i == 0) {
                setCursorState(codeViews!![i], true)
                codeViews!![i]!!.isSelected = true
            }
        }
        // Every later codeList!! relies on this line having run from the init block.
        codeList = ArrayList()
        codeTipView = findViewById(R.id.tv_code_tip)
        repeatMsgLayout = findViewById(R.id.ll_repeat_msg)
    }

    /**
     * Joins the digits in input order with no separator; for example, "4","0","7","1" gives
     * "4071".
     */
    private fun buildCodeText(): String {
        val stringBuffer = StringBuffer()
        var i = 0
        val j = codeList!!.size
        while (i < j) {
            stringBuffer.append(codeList!![i])
            i++
        }
        return stringBuffer.toString()
    }

    /**
     * 检测并提交
     */
    fun checkAndSubmit() {
        // On failure the digits stay in place. A full list blocks further onDigitInput calls until
        // onDelete frees a slot.
        if (!AppUtils.isSupportedDevice(mContext)) {
            AppUtils.showToast(mContext, (mContext?.resources?.getString(R.string.app_nonetwork)))
            return
        }
        // Besides the joined code, the request takes the order's fromAddress, level and orderType,
        // plus two constant arguments that are passed as they are.
        val orderReq =
            OrderFinishReq(
                orderModel!!.fromAddress, orderModel!!.level, 4, buildCodeText(),
                orderModel!!.orderType, 1
            )
        submitCode(orderReq)
    }

    /**
     * Appends one digit unless every slot is full. A null code adds nothing but still redraws.
     * When an append fills the last slot (the fourth digit with four slots), submission starts at
     * once.
     */
    override fun onDigitInput(code: String?) {
        if (codeList!!.size == codeViews!!.size) {
            Log.e("CodeDialog", "已经最大了")
            return
        }
        if (code != null) {
            codeList!!.add(code)
        }
        refreshCodeViews()
        if (codeList!!.size == codeViews!!.size) {
            checkAndSubmit()
        }
    }

    override fun onDelete() {
        // On an empty list this only redraws, so the cursor stays on the first slot.
        val size = codeList!!.size
        if (size > 0) {
            codeList!!.removeAt(size - 1)
        }
        refreshCodeViews()
    }

    private fun submitCode(orderReq: OrderFinishReq) {
        // Any earlier submit task is cancelled and dropped, so only the newest one is held.
        cancelSubmitRequest()
        val callback: NetConnectionHelper.NetCallback = object : NetConnectionHelper.NetCallback {
            override fun onStart(connection: Any) {}
            // Branches on the result state: -11 dismisses the host, -3007 refreshes the host or
            // falls back to a toast, -3007000 shows the message with the order type, and any other
            // state toasts. A host branch runs only when mContext implements that interface and,
            // cast to Activity, is not finishing.
            override fun onFailure(connection: Any, result: BaseNetConnection.NetResult) {
                onSubmit()
                if (result.getState() == -11) {
                    // OrderViewCallback takes priority, because its return skips the OrderPanel
                    // branch; if that activity is finishing, the OrderPanel check still runs.
                    if (mContext is OrderViewCallback) {
                        if (!(mContext as Activity).isFinishing) {
                            (mContext as OrderViewCallback).dismiss()
                            return
                        }
                    }
                    if (mContext is OrderPanel) {
                        if (!(mContext as Activity).isFinishing) {
                            (mContext as OrderPanel).dismiss()
                        }
                    }
                } else if (result.getState() == -3007) {
                    if (mContext is OrderViewCallback) {
                        if (!(mContext as Activity).isFinishing) {
                            (mContext as OrderViewCallback).refresh()
                            return
                        }
                    }
                    if (mContext is OrderPanel) {
                        if (!(mContext as Activity).isFinishing) {
                            (mContext as OrderPanel).refreshView()
                            return
                        }
                    }
                    // This is reached only when neither host was refreshed.
                    AppUtils.showToast(mContext, result.getMessage())
                } else if (result.getState() == -3007000) {
                    // The order type is read from the task, so nothing is shown once submitRequest
                    // has been nulled.
                    if (submitRequest != null) {
                        if (mContext is OrderViewCallback) {
                            if (!(mContext as Activity).isFinishing) {
                                (mContext as OrderViewCallback).showMessage(result.getMessage(), submitRequest!!.orderType)
                                return
                            }
                        }
                        if (mContext is OrderPanel) {
                            if (!(mContext as Activity).isFinishing) {
                                (mContext as OrderPanel).showError(result.getMessage(), submitRequest!!.orderType)
                            }
                        }
                    }
                } else {
                    AppUtils.showToast(mContext, result.getMessage())
                }
            }

            // Tries OrderDataSource, then OrderViewCallback, then OrderPanel; the first that
            // matches and is not finishing gets the new state or a refresh. The dialog is
            // dismissed on every path, including when submitRequest is null.
            override fun onSuccess(connection: Any, result: BaseNetConnection.NetResult) {
                onSubmit()
                if (submitRequest != null) {
                    if (mContext is OrderDataSource) {
                        if (!(mContext as Activity).isFinishing) {
                            (mContext as OrderDataSource).setOrderStatus(submitRequest!!.orderState)
                            dismiss()
                            return
                        }
                    }
                    if (mContext is OrderViewCallback) {
                        if (!(mContext as Activity).isFinishing) {
                            (mContext as OrderViewCallback).refresh()
                            dismiss()
                            return
                        }
                    }
                    if (mContext is OrderPanel) {
                        if (!(mContext as Activity).isFinishing) {
                            (mContext as OrderPanel).refreshView()
                        }
                    }
                }
                dismiss()
            }
        }
        // The task is stored before it starts, so the callbacks can read orderType and orderState
        // from it.
        submitRequest = OrderSubmitTask(
            mContext,
            callback
        )
        submitRequest!!.startWithOrder(orderReq, orderModel)
    }

    public override fun show() {
        // Opening the dialog also opens the keyboard, so typing can start at once.
        super.show()
        showCodeDialog()
    }

    override fun dismiss() {
        // Closes the keyboard too, so it does not stay on screen after this dialog is gone.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        super.dismiss()
    }

    private fun showCodeDialog() {
        // The keyboard is created once and reused each time the dialog or the slot row opens it.
        if (dialog == null) {
            dialog = NumberKeyboardDialog(this, mContext)
        }
        dialog!!.show()
    }

    private fun requestSendCode(orderNumber: String, type: String) {
        cancelSendRequest()
        sendRequest = QueryTask2(mContext)
        sendRequest!!.sendRequest(
            SendVerifyCodeRequest(orderNumber, type, 0),
            object : ResponseCallback<SendMsgBody> {
                override fun onResponse(response: ApiResponse<SendMsgBody>) {
                    // A valid response toasts the message inside its data; any other response
                    // toasts the response's own message.
                    if (response.isValid) {
                        AppUtils.showToast(mContext, response.data.message)
                    } else {
                        AppUtils.showToast(mContext, response.message)
                    }
                }
            })
    }

    private fun cancelSubmitRequest() {
        if (submitRequest != null) {
            submitRequest!!.cancelRequest()
        }
        // The field is nulled even when no task existed, so later submitRequest checks see null
        // after a cancel.
        submitRequest = null
    }

    private fun cancelSendRequest() {
        if (sendRequest != null) {
            sendRequest!!.cancel()
        }
        sendRequest = null
    }

    /**
     * Selection follows the cursor here: starting it selects the slot, and stopping it unselects
     * the slot.
     */
    private fun setCursorState(textView: CursorTextView?, isStart: Boolean) {
        if (textView != null) {
            if (isStart) {
                textView.isSelected = true
                textView.startCursor()
            } else {
                textView.isSelected = false
                textView.stopCursor()
            }
        }
    }

    fun refreshCodeViews() {
        if (codeViews == null) {
            return
        }

        // Filled slots show their digit without a cursor; the first empty slot gets the cursor
        var i = 0
        // Filled slots are drawn first, up to codeViews.size; extra digits are only logged.
        val j = codeList!!.size
        while (i < j) {
            if (i < codeViews!!.size) {
                codeViews!![i]!!.text = codeList!![i] + ""
                setCursorState(codeViews!![i], false)
                // Re-selects the slot after setCursorState cleared it, so filled slots keep the
                // selected look without a cursor.
                codeViews!![i]!!.isSelected = true
            } else {
                Log.e("CodeDialog", "越界了")
            }
            i++
        }
        // The empty slots start at codeList.size. With two digits and four slots, slot 2 gets the
        // cursor and slot 3 is blanked and unselected. With all four filled, no slot has a cursor.
        i = codeList!!.size
        val m = codeViews!!.size
        while (i < m) {
            codeViews!![i]!!.text = ""
            if (i == codeList!!.size) {
                setCursorState(codeViews!![i], true)
                codeViews!![i]!!.isSelected = true
            } else {
                setCursorState(codeViews!![i], false)
                codeViews!![i]!!.isSelected = false
            }
            i++
        }
    }
}
