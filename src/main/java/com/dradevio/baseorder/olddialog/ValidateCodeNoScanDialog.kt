/*
 * A dialog collects a pickup code, one digit per box, typed on a NumberKeyboardDialog, and sends
 * it to the server for checking. Digits go into codeList through onDigitInput and onDelete, and
 * refreshCodeViews copies that list into the CursorTextView boxes and moves the blinking cursor to
 * the first empty box. When the last box fills, checkNetworkThenSend sends a PickCodeRequest. The
 * resend and voice buttons instead request a new code through SendVerifyCodeRequest. Clicks do
 * nothing until onOrderLoaded has stored an order, and each request field is cancelled before a
 * new request of the same kind starts.
 */
package com.dradevio.baseorder.olddialog

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.CursorTextView
import com.dradevio.baseorder.R
import com.dradevio.baseorder.dialog.NumberKeyboardDialog
import com.dradevio.baseorder.dialog.OrderActionDialog
import com.dradevio.net.driver.BodyNetTask
import com.dradevio.net.driver.PickCodeRequest
import com.dradevio.net.driver.QueryTask2
import com.dradevio.net.driver.SendMsgBody
import com.dradevio.net.driver.SendVerifyCodeRequest
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.retrofit2.bean.ApiResponse
import app.order.listener.OrderDataSource
import app.order.listener.OrderViewCallback

class ValidateCodeNoScanDialog(appCompatActivity: AppCompatActivity) :
    OrderActionDialog(appCompatActivity, R.style.FDialog), View.OnClickListener {
    val activity: AppCompatActivity
    /**
     * Entered digits in entry order. Its size is the number of filled boxes, and onDigitInput
     * keeps it from growing past codeViews' size. It is created in bindViews, so every later !! on
     * it relies on init having run.
     */
    var codeList: MutableList<String>? = null
    private var orderModel: OrderModel? = null
    var codeViews: Array<CursorTextView?>? = null
    var linearCodeView: View? = null
    var repeatSendView: View? = null
    var voiceMsgView: TextView? = null
    var codeTitleView: TextView? = null
    var codeTipView: TextView? = null
    var repeatMsgLayout: View? = null
    /**
     * Created on the first tap of linearCodeView and reused afterwards; dismiss closes it together
     * with this dialog.
     */
    var dialog: NumberKeyboardDialog? = null
    /**
     * The in-flight requests are kept so a new request, or onCancel, can cancel the previous one.
     */
    var sendCodeRequest: QueryTask2? = null
    var verifyCodeRequest: BodyNetTask? = null


    /**
     * setContentView must come before bindViews; otherwise findViewById finds nothing and the !!
     * calls in bindViews throw.
     */
    init {
        activity = appCompatActivity
        setContentView(R.layout.dialog_validatecode_no_scan)
        initWindow()
        bindViews()
    }

    override fun onStateChanged(i: Int) {}
    override fun onFragmentAttached(fragment: Fragment?) {}

    override fun onClick(view: View) {
        // Both resend paths need the order's fromAddress, so clicks are ignored until
        // onOrderLoaded has set orderModel.
        if (orderModel == null) {
            return
        }
        if (view === repeatSendView) {
            requestSendCode(orderModel!!.fromAddress, "1")
        } else if (view === voiceMsgView) {
            requestSendCode(orderModel!!.fromAddress, "2")
        } else if (view === linearCodeView) {
            if (dialog == null){
                dialog = NumberKeyboardDialog(this, mContext)
            }
            dialog!!.show()
        }
    }

    /**
     * Appends one digit; once every code box is filled the code is submitted.
     */
    override fun onDigitInput(code: String?) {
        // Digits are dropped once every box is full, so an extra digit cannot submit the code a
        // second time. With 4 boxes and 4 digits, 4 == 4 returns here.
        if (codeList!!.size == codeViews!!.size) {
            Log.e("Finals", "已经最大了")
            return
        }
        if (code != null) {
            codeList!!.add(code)
        }
        refreshCodeViews()
        // Submission fires only on the digit that fills the last box: the third digit gives size 3
        // and waits, the fourth gives size 4 and sends.
        if (codeList!!.size == codeViews!!.size) {
            checkNetworkThenSend()
        }
    }

    override fun onDelete() {
        var size = codeList!!.size
        // On an empty list nothing is removed, but the boxes are still refreshed.
        if (size > 0) {
            codeList!!.removeAt(--size)
        }
        refreshCodeViews()
    }

    override fun dismiss() {
        // The keyboard is closed first so it is not left showing after its parent dialog goes
        // away.
        if (this.dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        super.dismiss()
    }

    /**
     * Clears all entered digits, so the refresh puts the cursor back on box 0; verification calls
     * this on both success and failure.
     */
    override fun onSubmit() {
        if (codeList != null) {
            codeList!!.clear()
        }
        refreshCodeViews()
    }

    override fun onCancel() {
        cancelSendRequest()
        cancelVerifyRequest()
        for (i in codeViews!!.indices) {
            if (codeViews!![i] != null) {
                checkNotNull(codeViews!![i]).stopCursor()
            }
        }
    }

    override fun onOrderLoaded(orderModel: OrderModel?) {
        if (orderModel == null) {
            return
        }
        this.orderModel = orderModel
        // The title wording is chosen by TypeGroupChecker.isGroupFive on the order's level.
        if (TypeGroupChecker.isGroupFive(orderModel.level)) {
            if (codeTitleView != null) {
                codeTitleView!!.text = "请输入UU服务码"
            }
        } else {
            if (codeTitleView != null) {
                codeTitleView!!.text = "请输入UU取货码"
            }
        }
        if (codeTipView != null) {
            codeTipView!!.text = "用户没有收到短信提取码？"
        }
        if (voiceMsgView != null) {
            voiceMsgView!!.text = "语音验证码"
        }
        if (repeatMsgLayout != null) {
            repeatMsgLayout!!.visibility = View.VISIBLE
        }
    }

    fun checkNetworkThenSend() {
        // When this check fails, only the app_nonetwork toast is shown. The boxes stay full, so
        // more digits are ignored until onDelete frees a box.
        if (!AppUtils.isSupportedDevice(mContext)) {
            AppUtils.showToast(
                mContext,
                mContext?.resources?.getString(R.string.app_nonetwork)
            )
            return
        }
        requestVerifyCode()
    }

    private fun bindViews() {
        codeTitleView = findViewById(R.id.tv_code_title)
        repeatSendView = findViewById(R.id.repeat_send)
        voiceMsgView = findViewById(R.id.voice_msg)
        repeatSendView!!.setOnClickListener(this)
        voiceMsgView!!.setOnClickListener(this)
        linearCodeView = findViewById(R.id.linear_code)
        linearCodeView!!.setOnClickListener(this)
        // These ids set the number of boxes, and therefore the code length; codeViews is sized
        // from this array.
        val item = intArrayOf(R.id.item0, R.id.item1, R.id.item2, R.id.item3)
        codeViews = arrayOfNulls(item.size)
        for (index in codeViews!!.indices) {
            codeViews!![index] = findViewById(item[index])
            // Only the first box starts with a cursor, which matches the empty codeList.
            if (index == 0) {
                setCursorState(codeViews!![index], true)
                codeViews!![index]?.isSelected = true
            }
        }
        codeList = ArrayList()
        codeTipView = findViewById(R.id.tv_code_tip)
        repeatMsgLayout = findViewById(R.id.ll_repeat_msg)
    }

    private fun setCursorState(cursorTextView: CursorTextView?, statue: Boolean) {
        if (cursorTextView != null) {
            if (statue) {
                cursorTextView.isSelected = true
                cursorTextView.startCursor()
            } else {
                cursorTextView.isSelected = false
                cursorTextView.stopCursor()
            }
        }
    }

    /**
     * Shows the entered digits and puts the cursor on the first empty box.
     */
    fun refreshCodeViews() {
        if (codeViews == null) {
            return
        }
        // Each filled box shows its digit and stays selected without a cursor. For example, with
        // ["3","7"], boxes 0 and 1 show 3 and 7, box 2 is empty with the cursor, and box 3 is
        // empty and unselected.
        for (currentPosition in codeList!!.indices) {
            if (currentPosition < codeViews!!.size) {
                codeViews!![currentPosition]!!.text = codeList!![currentPosition]
                setCursorState(codeViews!![currentPosition], false)
                codeViews!![currentPosition]!!.isSelected = true
            } else {
                Log.e("Finals", "越界了")
            }
        }
        // Every box from codeList.size onward is cleared; only the first of them gets the cursor.
        var index = codeList!!.size
        while (index < codeViews!!.size) {
            codeViews!![index]!!.text = ""
            if (index == codeList!!.size) {
                setCursorState(codeViews!![index], true)
                codeViews!![index]!!.isSelected = true
            } else {
                setCursorState(codeViews!![index], false)
                codeViews!![index]!!.isSelected = false
            }
            index++
        }
    }

    private fun joinCodeInput(): String {
        // The digits are joined in entry order, so ["1","2","3","4"] becomes "1234".
        val stringBuffer = StringBuffer()
        for (index in codeList!!.indices) {
            stringBuffer.append(codeList!![index])
        }
        return stringBuffer.toString()
    }

    private fun requestSendCode(address: String, sendType: String) {
        // Any earlier send request is cancelled before a new QueryTask2 replaces it.
        cancelSendRequest()
        sendCodeRequest = QueryTask2(mContext)
        sendCodeRequest!!.sendRequest(
            SendVerifyCodeRequest(address, sendType, 1)
        ) { response: ApiResponse<SendMsgBody> ->
            if (response.isValid) {
                // On a valid response the toast shows the body's message; otherwise it shows the
                // response's own message.
                AppUtils.showToast(
                    mContext,
                    response.data.message
                )
            } else {
                AppUtils.showToast(
                    mContext,
                    response.message
                )
            }
        }
    }

    private fun cancelSendRequest() {
        if (sendCodeRequest != null) {
            sendCodeRequest!!.cancel()
        }
    }

    private fun requestVerifyCode() {
        // cancelVerifyRequest also sets the field to null, and it is then replaced with the new
        // task. If there is no order or no fromAddress, an empty address is sent.
        cancelVerifyRequest()
        verifyCodeRequest = BodyNetTask(mContext)
        verifyCodeRequest!!.sendRequest(
            PickCodeRequest(
                if (orderModel == null || orderModel!!.fromAddress == null) "" else orderModel!!.fromAddress,
                joinCodeInput()
            )
        ) { response ->
            if (response.isValid) {
                onSubmit()
                // cancelVerifyRequest sets this field to null, so a reply that arrives after
                // onCancel skips the host update but still reaches dismiss.
                if (verifyCodeRequest != null) {
                    // A host that implements OrderDataSource and is not finishing gets the order's
                    // type as its new status; otherwise an OrderViewCallback host only hides its
                    // loading view.
                    if (mContext is OrderDataSource && !(mContext as Activity).isFinishing) {
                        (mContext as OrderDataSource).setOrderStatus(orderModel!!.orderType)
                    } else if (mContext is OrderViewCallback) {
                        if (!(mContext as Activity).isFinishing) {
                            (mContext as OrderViewCallback).hideLoading()
                        }
                    }
                }
                dismiss()
            } else {
                // On failure the digits are cleared so the user can type again, and the server's
                // message is shown.
                onSubmit()
                AppUtils.showToast(
                    mContext,
                    response.message
                )
            }
        }
    }

    private fun cancelVerifyRequest() {
        if (verifyCodeRequest != null) {
            verifyCodeRequest!!.cancel()
        }
        // Nulling the field is what lets the success callback detect that verification was
        // cancelled.
        verifyCodeRequest = null
    }
}
