/*
 * Lets the user finish an order either by typing a code on a number keyboard or by showing a code
 * image to scan. The host drives it through the OrderActionDialog callbacks. onOrderLoaded stores
 * orderModel and fills the text and image. onDigitInput collects digits in inputCodes, and once
 * every cell is filled, submitInputCodes builds an OrderFinishReq and sends it through
 * OrderSubmitTask. show applies the layout picked by mode. Opening the keyboard pins this window
 * near the top, and the keyboard's dismiss listener recentres it. At most one SMS request and one
 * submit are held, each cancelled before a new one starts.
 */
package com.dradevio.grouporder

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.order.listener.OrderViewCallback
import com.alvirel.common.DensityUtil
import com.alvirel.common.DeviceInfo
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.baseorder.net.OrderSubmitTask
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.CursorTextView
import com.dradevio.baseorder.dialog.NumberKeyboardDialog
import com.dradevio.baseorder.dialog.OrderActionDialog
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.lib.imageloader.LoadFailListener
import com.dradevio.net.driver.QueryTask2
import com.dradevio.net.driver.SendMsgBody
import com.dradevio.net.driver.SendVerifyCodeRequest
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.SpanTextHelper
import com.dradevio.worklib.glide.impl.QrImage

/**
 * The mode given to the constructor is only stored in init; chooseMode reads it in show, so
 * changing mode takes effect on the next show.
 */
class ScanCodeDialog(context: Context?, mode: Int) : OrderActionDialog(context, R.style.FDialog),
    View.OnClickListener {
    var fragment: Fragment? = null
    var orderModel: OrderModel? = null
    var requestTask: QueryTask2? = null
    /**
     * Window y used while the keyboard is up, computed once in initTopOffset; it can go negative
     * on displays shorter than the fixed heights it subtracts.
     */
    var topOffset = 0

    //模式；0 未设置，1，显示键盘，2输入码以及填写， 3只有扫码填写
    var mode = 0

    //---------键盘相关-----------
    // 底部弹框
    var bottomDialog: NumberKeyboardDialog? = null
    //---------键盘相关-----------

    // view
    var repeatSendView: View? = null    // 点击发送短信
    var voiceMsgView: View? = null      //点击语音说明

    var codeLinearView: View? = null    // 底部，验证码linear
    var codeCursorViews: Array<CursorTextView?>? = null    // 验证码cursorview
    var codeTipView: TextView? = null   // 提示文字
    /**
     * Digits typed so far, in order; its size is also the index of the next empty cell, and
     * onDigitInput keeps it from growing past the number of cells.
     */
    var inputCodes: MutableList<String?>? = null

    var bottomCodeButton: View? = null  // 底部输入验证码
    var bottomScanButton: View? = null  // 底部扫码
    var bottomOnlyScanButton: View? = null // 底部 只扫码

    var codeLayout: View? = null // 输入码布局
    var scanLayout: View? = null // 扫码布局

    var logoLayout: View? = null  //logo
    var codeImage: ImageView? = null //二维码

    // 键盘弹框关闭时恢复弹框位置
    private val dismissListener =
        DialogInterface.OnDismissListener { applyWindowPosition(false) }

    /**
     * true pins the window to the top at y = topOffset so the keyboard below does not cover the
     * cells; false puts it back at the centre. The changed attributes only reach the window
     * because lp is assigned back to it.
     */
    private fun applyWindowPosition(isResetWindowType: Boolean) {
        val dialogWindow = window
        if (dialogWindow != null) {
            val lp = dialogWindow.attributes
            if (isResetWindowType) {
                lp.x = 0 // 新位置X坐标
                lp.y = topOffset
                dialogWindow.attributes = lp
                dialogWindow.setGravity(Gravity.TOP)
            } else {
                lp.x = 0 // 新位置X坐标
                lp.y = 0
                dialogWindow.attributes = lp
                dialogWindow.setGravity(Gravity.CENTER)
            }
        }
    }

    /**
     * Layout choice runs after super.show so mode 1 can open the keyboard over a window that
     * already exists, and the views are reset on every show.
     */
    override fun show() {
        super.show()
        chooseMode()
    }

    override fun onStateChanged(state: Int) {
    }

    /**
     * Removes the last digit only; on an empty list nothing is removed, but the cells are still
     * refreshed so the cursor stays on cell 0.
     */
    override fun onDelete() {
        var size = inputCodes!!.size
        if (size > 0) {
            size--
            inputCodes!!.removeAt(size)
        }
        refreshCodeViews()
    }

    /**
     * Drops any pending SMS request and submit so their callbacks cannot fire after cancelling,
     * then stops every cell's blinking cursor.
     */
    override fun onCancel() {
        cancelRequest()
        cancelSubmit()
        codeCursorViews!!.let {array->
            for(textView in array){
                textView?.stopCursor()
            }
        }
    }

    /**
     * Clears all digits so the cursor returns to the first cell; submitOrder calls this on both
     * success and failure, so a rejected code has to be typed again from the start.
     */
    override fun onSubmit() {
        inputCodes?.clear()
        // 重置视图
        refreshCodeViews()
    }

    override fun onOrderLoaded(model: OrderModel?) {
        orderModel = model
        loadOrderModel()
        // 设定二维码
        loadQrCode()
    }

    override fun onFragmentAttached(fragment: Fragment?) {
        this.fragment = fragment
    }

    /**
     * Every tap is ignored until onOrderLoaded has set orderModel. Both SMS buttons send
     * fromAddress as the request's first argument, with type "1" for the text button and "2" for
     * the voice button.
     */
    override fun onClick(v: View) {
        if (orderModel == null) {
            return
        }
        if (v == repeatSendView) {
            AnalyticsHelper.trackEvent(mContext, 19, 127)
            sendCodeRequest(orderModel!!.fromAddress, "1")
        } else if (v == voiceMsgView) {
            AnalyticsHelper.trackEvent(mContext, 19, 128)
            sendCodeRequest(orderModel!!.fromAddress, "2")
        } else if (v == codeLinearView) {
            showBottomDialog()
        } else if (v == bottomCodeButton) {
            //底部输入验证码
            AnalyticsHelper.trackEvent(
                mContext,
                19, 129
            )
            // Tapping bottomCodeButton shows scanLayout, while bottomScanButton below shows
            // codeLayout and opens the keyboard.
            codeLayout?.visibility = View.GONE
            scanLayout?.visibility = View.VISIBLE
        } else if (v == bottomScanButton) {
            //底部扫码
            AnalyticsHelper.trackEvent(
                mContext,
                19, 130
            )
            codeLayout?.visibility = View.VISIBLE
            scanLayout?.visibility = View.GONE
            showBottomDialog()
        }
    }

    var topSpaceView: View? = null // 顶部空白

    // 推荐文字；有则显示，否则隐藏
    var recommendTitle: TextView? = null

    // 金额；若服务器有效金额，则显示服务器返回，否则显示默认
    var recommendMoneyView: TextView? = null
    var codeBackground: RelativeLayout? = null

    /**
     * setContentView has to run before bindViews, because every findViewById there looks in this
     * layout.
     */
    init {
        setContentView(R.layout.dialog_validatecode_select_scan)
        initTopOffset()
        // 设定模式
        this.mode = mode
        initTopOffset()
        bindViews()
    }

    /**
     * The four cell ids fix the code length at four, since every length check compares against
     * codeCursorViews.size. Cell 0 starts selected with a blinking cursor, which is the same state
     * refreshCodeViews gives an empty list.
     */
    private fun bindViews() {
        repeatSendView = findViewById(R.id.repeat_send)
        voiceMsgView = findViewById(R.id.voice_msg)
        repeatSendView!!.setOnClickListener(this)
        voiceMsgView!!.setOnClickListener(this)
        codeLinearView = findViewById(R.id.linear_code)
        codeLinearView!!.setOnClickListener(this)
        val resId = intArrayOf(R.id.item0, R.id.item1, R.id.item2, R.id.item3)
        codeCursorViews = arrayOfNulls(resId.size)
        codeCursorViews?.run {
            for (i in indices) {
                this[i] = findViewById(resId[i])
                if (i == 0) {
                    setCursorState(this[i], true)
                    this[i]?.isSelected = true
                }
            }
        }
        inputCodes = ArrayList()
        codeTipView = findViewById(R.id.tv_code_tip)
        bottomCodeButton = findViewById(R.id.button_bottom_code)
        bottomCodeButton!!.setOnClickListener(this)
        bottomScanButton = findViewById(R.id.button_bottom_scan)
        bottomScanButton!!.setOnClickListener(this)
        bottomOnlyScanButton = findViewById(R.id.button_bottom_only_scan)
        codeLayout = findViewById(R.id.ll_code)
        scanLayout = findViewById(R.id.ll_scan)

        codeImage = findViewById(R.id.codeimg)
        logoLayout = findViewById(R.id.logo_layout)
        topSpaceView = findViewById(R.id.view_top_space)
        recommendTitle = findViewById(R.id.recommend_title)
        recommendMoneyView = findViewById(R.id.tv_recommend_money)
        codeBackground = findViewById(R.id.rl_code_bg)
    }

    /**
     * Keyboard-mode offset is the display height minus 242dp, the status bar and 312dp. For
     * example, on a 1920px display at density 3 with a 72px status bar, this gives 1920 − 726 − 72
     * − 936 = 186px.
     */
    private fun initTopOffset() {
        val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val topHeight =
            mWindowManager.defaultDisplay.height - DensityUtil.dip2px(context, 242f) - DeviceInfo.getStatusBarHeight(
                context
            ) - DensityUtil.dip2px(context, 312f)
        topOffset = topHeight
    }

    /**
     * A selected cell with a running cursor marks where the next digit goes; a null cell is
     * skipped.
     */
    private fun setCursorState(cursorTextView: CursorTextView?, isShow: Boolean) {
        if (cursorTextView != null) {
            if (isShow) {
                cursorTextView.isSelected = true
                cursorTextView.startCursor()
            } else {
                cursorTextView.isSelected = false
                cursorTextView.stopCursor()
            }
        }
    }

    /**
     * Once all four cells are filled, more digits are ignored. The digit that fills the last cell
     * (size 4 == 4) submits at once. Input resumes only after onDelete or onSubmit shrinks the
     * list.
     */
    override fun onDigitInput(p: String?) {
        if (inputCodes!!.size == codeCursorViews!!.size) {
            return
        }
        inputCodes?.add(p)
        refreshCodeViews()
        if (inputCodes!!.size == codeCursorViews!!.size) {
            submitInputCodes()
        }
    }

    /**
     * Concatenates the digits in entry order, so entering 1, 2, 3 and 4 gives "1234".
     */
    private fun joinInputCodes(): String {
        val buffer = StringBuffer()
        for (i in inputCodes!!.indices) {
            buffer.append(inputCodes!![i])
        }
        return buffer.toString()
    }

    /**
     * Any earlier SMS request is cancelled first, so only the latest one can show a toast. A valid
     * response shows the message in its data; an invalid one shows the response's own message.
     */
    private fun sendCodeRequest(orderID: String, smstype: String) {
        cancelRequest()
        requestTask = QueryTask2(mContext)
        val req = SendVerifyCodeRequest(
            orderID,
            smstype, 0
        )
        requestTask!!.request(req, object : ResponseCallback<SendMsgBody> {
            override fun onResponse(response: ApiResponse<SendMsgBody>) {
                if (response.isValid) {
                    AppUtils.showToast(mContext, response.data.message)
                } else {
                    AppUtils.showToast(mContext, response.message)
                }
            }
        })
    }

    /**
     * 选择模式
     */
    private fun chooseMode() {
        // Mode 1 shows the code cells and opens the keyboard. Mode 2 shows the scan layout first,
        // with both switch buttons. Mode 3 shows the scan layout with only bottomOnlyScanButton.
        // Any other value sets up the layout like mode 1, but without opening the keyboard.
        when (mode) {
            1 -> {
                codeLayout?.visibility = View.VISIBLE
                scanLayout?.visibility = View.GONE
                bottomCodeButton?.visibility = View.VISIBLE
                bottomScanButton?.visibility = View.VISIBLE
                bottomOnlyScanButton?.visibility  = View.GONE
                //弹键盘
                showBottomDialog()
            }
            2 -> {
                codeLayout?.visibility = View.GONE
                //优先显示扫码界面
                scanLayout?.visibility = View.VISIBLE
                bottomCodeButton?.visibility = View.VISIBLE
                bottomScanButton?.visibility = View.VISIBLE
                bottomOnlyScanButton?.visibility = View.GONE
            }
            3 -> {
                codeLayout?.visibility = View.GONE
                //优先显示扫码界面
                scanLayout?.visibility = View.VISIBLE
                bottomCodeButton?.visibility = View.GONE
                bottomScanButton?.visibility = View.GONE
                bottomOnlyScanButton?.visibility = View.VISIBLE
            }
            else -> {
                codeLayout?.visibility = View.VISIBLE
                scanLayout?.visibility = View.GONE
                bottomCodeButton?.visibility = View.VISIBLE
                bottomScanButton?.visibility = View.VISIBLE
                bottomOnlyScanButton?.visibility  = View.GONE
            }
        }
    }


    /**
     * The window moves to the top before the keyboard appears. The keyboard is created once and
     * reused, so its dismiss listener is attached only once.
     */
    private fun showBottomDialog() {
        applyWindowPosition(true)
        if (bottomDialog == null) {
            bottomDialog = NumberKeyboardDialog(this, mContext)
            bottomDialog?.setOnDismissListener(dismissListener)
            bottomDialog?.show()
        } else {
            bottomDialog?.show()
        }
    }

    /**
     * Filled cells show their digit, selected and without a cursor. The first empty cell gets the
     * cursor, and later cells are cleared and unselected. For example, with two digits, cells 0
     * and 1 show them, cell 2 blinks and cell 3 is blank. With four digits, no cell blinks.
     */
    fun refreshCodeViews() {
        if (codeCursorViews == null) {
            return
        }
        for (i in inputCodes!!.indices) {
            if (i < codeCursorViews!!.size) {
                codeCursorViews!![i]?.text = inputCodes!![i] + ""
                setCursorState(codeCursorViews!![i], false)
                codeCursorViews!![i]!!.isSelected = true
            } else {
                Log.e("Finals", "越界了")
            }
        }
        for (i in inputCodes!!.size until codeCursorViews!!.size) {
            codeCursorViews!![i]?.text = ""
            if (inputCodes != null && i == inputCodes!!.size) {
                setCursorState(codeCursorViews!![i], true)
                codeCursorViews!![i]?.isSelected = true
            } else {
                setCursorState(codeCursorViews!![i], false)
                codeCursorViews!![i]?.isSelected = false
            }
        }
    }


    /**
     * The keyboard is closed first so it does not outlive this dialog; its dismiss listener also
     * recentres this window.
     */
    override fun dismiss() {
        if (bottomDialog != null && bottomDialog!!.isShowing) {
            bottomDialog!!.dismiss()
        }
        super.dismiss()
    }

    var submitTask: OrderSubmitTask? = null
    /**
     * Any earlier submit is cancelled first. Either outcome clears the typed digits through
     * onSubmit. Success always dismisses the dialog, while failure leaves it open for another
     * attempt.
     */
    private fun submitOrder(req: OrderFinishReq) {
        cancelSubmit()
        val callback: NetConnectionHelper.NetCallback = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                onSubmit()
                // A cancelled submit no longer calls back; the status is pushed to the host screen
                // only while submitTask is set.
                if (submitTask != null) {
                    // The early return after this dismiss skips the dismiss at the end of
                    // onSuccess, so that branch dismisses only once.
                    if (mContext is QuickIndentInformationActivity && !(mContext as Activity).isFinishing) {
                        (mContext as QuickIndentInformationActivity).setOrderStatus(submitTask!!.orderState)
                        dismiss()
                        return
                    } else if (mContext is OrderViewCallback && !(mContext as Activity).isFinishing) {
                        (mContext as OrderViewCallback).refresh()
                    }
                }
                dismiss()
            }

            override fun onStart(connection: Any) {}
            override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                onSubmit()
                // State -11 does nothing beyond clearing the digits. State -3007 refreshes an
                // OrderViewCallback host or else shows a toast. State -3007000 passes the message
                // and orderType to the host only while submitTask is still set. Any other state
                // shows a toast.
                if (mCode.state == -11) {
                } else if (mCode.state == -3007) {
                    if (mContext is OrderViewCallback && !(mContext as Activity).isFinishing) {
                        (mContext as OrderViewCallback).refresh()
                    } else {
                        AppUtils.showToast(mContext, mCode.message)
                    }
                } else if (mCode.state == -3007000) {
                    if (submitTask != null) {
                        if (mContext is OrderViewCallback && !(mContext as Activity).isFinishing) {
                            (mContext as OrderViewCallback).showMessage(
                                mCode.message,
                                submitTask!!.orderType
                            )
                        }
                    }
                } else {
                    AppUtils.showToast(mContext, mCode.message)
                }
            }
        }
        // submitTask is assigned before the request starts, so the callbacks can read orderState
        // and orderType from it.
        submitTask = OrderSubmitTask(mContext, callback)
        submitTask!!.startWithOrder(req, orderModel)
    }

    private fun cancelRequest() {
        if (requestTask != null) {
            requestTask!!.cancel()
            requestTask = null
        }
    }

    private fun cancelSubmit() {
        if (submitTask != null) {
            // Cancelling stops the request, so neither its success nor its failure callback runs.
            submitTask!!.cancelRequest()
            submitTask = null
        }
    }

    /**
     * When isSupportedDevice fails, a no-network toast is shown and the digits stay in place. All
     * cells remain filled, so further digits are ignored until one is deleted. The request needs
     * orderModel from onOrderLoaded and sends fromAddress, level, a fixed 4, the joined code,
     * orderType and a fixed 1.
     */
    fun submitInputCodes() {
        if (!AppUtils.isSupportedDevice(mContext)) {
            AppUtils.showToast(mContext, mContext!!.resources.getString(R.string.app_nonetwork))
            return
        }
        orderModel!!.apply {
            val req = OrderFinishReq(
                fromAddress, level, 4, joinInputCodes(),
                orderType, 1)
            submitOrder(req)
        }

    }

    /**
     * Without an order, the logo is hidden and the failure drawable is shown. When ownerFlag is 1,
     * tipText is turned into a QrImage, the qrcode background is used, and the logo appears once
     * loading succeeds. Otherwise tipText goes to the loader as is, over the suncode background. A
     * successful load makes the placeholder background transparent.
     */
    private fun loadQrCode() {
        if (orderModel == null) {
            logoLayout?.visibility = View.GONE
            codeImage?.setBackgroundResource(R.drawable.qr_code_fail)
            return
        }
        val showType = orderModel!!.ownerFlag
        val urlString = orderModel!!.tipText
        var codeData: Any? = urlString
        val mOptions = ImageOptions()
        mOptions.setErrorImage(R.drawable.qr_code_fail)
        codeBackground
            ?.setBackgroundResource(
                if (showType == 1
                ) R.drawable.bg_select_scan_qrcode
                else R.drawable.bg_select_scan_suncode
            )
        if (showType == 1) {
            codeData = QrImage.createDefault(app, urlString)
        }
        ImageLoader.with(mContext).load(
            codeImage,
            codeData,
            mOptions,
            object : LoadFailListener<ImageView> {
                override fun onResourceReady(
                    imageView: ImageView?,
                    drawable: Drawable?
                ): Boolean {
                    if (showType == 1) {
                        logoLayout?.visibility = View.VISIBLE
                    }
                    codeImage?.setBackgroundResource(R.color.transparent)
                    return false
                }

                override fun onLoadFailed(
                    imageView: ImageView?,
                    exception: Exception?
                ): Boolean {
                    logoLayout?.visibility = View.GONE
                    return false
                }
            })
    }

    /**
     * recommendTitle shows serviceDesc when it is non-empty; otherwise topSpaceView is shown in
     * its place. recommendMoneyView shows bookTime in the size and colour from SpanTextHelper, and
     * falls back to fixed text when bookTime is null or empty.
     */
    private fun loadOrderModel() {
        if (orderModel == null || orderModel!!.serviceDesc.isNullOrEmpty()) {
            recommendTitle?.visibility = View.GONE
            topSpaceView?.visibility = View.VISIBLE
        } else {
            recommendTitle?.text = orderModel?.serviceDesc
            recommendTitle?.visibility = View.VISIBLE
            topSpaceView?.visibility = View.GONE
        }

        //服务器给啥金额显示啥
        if (orderModel == null || orderModel!!.bookTime.isNullOrEmpty()) {
            recommendMoneyView?.text = "扫码签收  快人一步"
        } else {
            //获取指定文字size，color
            val sequence = SpanTextHelper.getSizedTextByDp(
                mContext,
                orderModel!!.bookTime!!,
                R.dimen.content_30sp,
                R.color.text_Color_FFFFFF,
                1
            )
            recommendMoneyView?.text = sequence
        }
    }

}
