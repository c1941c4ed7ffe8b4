/*
 * Lets a user pick a reason from a server-loaded list, add free text and submit it about one
 * order, either as a report or as feedback, depending on the integer Type extra. onCreate reads
 * the extras, binds views, sets titles for the type, then fetches the reason list for that type
 * and order. Checking a reason or editing the text both run updateHtml, which enables submit only
 * when a reason is picked and non-space text exists. On submit, type 13 posts through
 * DriverApiTaskC and type 15 through FeedBackSubmitRequest; success shows a toast, opens a success
 * screen and finishes. Pending requests are cancelled before a new one of the same kind starts,
 * and again in onDestroy.
 */
package com.dradevio.baseorder.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.lib.util.KeyboardVisibilityObserver
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.model.AddressPair
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.view.ReportReasonView
import com.dradevio.driver.dialog.view.BaseEditText
import com.dradevio.feedback.net.FeedBackSubmitRequest
import com.dradevio.feedback.req.FeedBackProblemReq
import com.dradevio.net.base.OrderTypeRequest
import com.dradevio.net.base.PlainApiRequest
import com.dradevio.net.base.ProblemListResponse
import com.dradevio.net.driver.DriverApiTaskC
import com.dradevio.net.driver.OrderCancelRequest
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.dradevio.utils.StatusBarUtils
import com.dradevio.support.lib.ColorUtil
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Route path under which the ARouter navigation library opens this screen.
 */
@Route(path = "/baseOrder/report_order")
class ReportOrderActivity : BaseActivity(), View.OnClickListener, KeyboardVisibilityObserver.OnKeyboardStateListener {

    private var appBar: AppBar? = null
    private var scrollView: ScrollView? = null
    private var reasonView: ReportReasonView<AddressPair>? = null
    private var reasonEdit: BaseEditText? = null
    private var submitView: TextView? = null
    private var sizeView: TextView? = null
    private var submitTask: DriverApiTaskC? = null
    private var feedbackTask: FeedBackSubmitRequest? = null
    private var reasonTask: PlainApiRequest? = null
    /**
     * Screen mode read from the Type extra; only 13 and 15 change the titles, the submit path and
     * the result toast, and any other value makes submit do nothing.
     */
    private var type = 0
    /**
     * Stays empty when the OrderId extra is absent and is then sent as-is with requests.
     */
    private var orderId = ""
    /**
     * Forwarded with feedback requests and the submit_feedback intent; stays null when the
     * ProblemId extra is absent.
     */
    private var problemId: String? = null
    private var controller: KeyboardVisibilityObserver? = null
    /**
     * Last scroll distance computed for the keyboard, kept so getScrollOffset can return it.
     */
    private var scrollOffset = 0

    /**
     * Order matters: parseIntent must set type and orderId before initView picks titles and
     * loadReasons sends them, and bindViews must run before initView dereferences the views with
     * !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_report)
        parseIntent()
        bindViews()
        initView()
        loadReasons(type, orderId)
    }

    /**
     * Type defaults to 13 when no Type extra exists; an OrderId extra whose value is null falls
     * back to the empty string.
     */
    fun parseIntent() {
        val intent = getIntent()
        if (intent.hasExtra("OrderId")) {
            orderId = intent.getStringExtra("OrderId") ?: ""
        }
        if (intent.hasExtra("ProblemId")) {
            problemId = intent.getStringExtra("ProblemId")
        }
        type = getIntent().getIntExtra("Type", 13)
    }

    private fun bindViews() {
        appBar = findViewById(R.id.app_bar)
        appBar?.let {
            it.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
                override fun onHeadViewClick(index: Int, view: View?) {
                    // Only head view index 0 closes the screen; other indexes are ignored.
                    if (index == 0) {
                        finish()
                    }
                }
            })
        }
        scrollView = findViewById(R.id.scroll_view)
        val mCheckListener = object : ReportReasonView.OnCheckListener {
            override fun onCheck(reason: AddressPair?) {
                updateHtml()
            }
        }
        reasonView = findViewById(R.id.reason_view)
        reasonView?.setOnCheckListener(mCheckListener)
        val textWatch = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The counter shows the raw length including spaces, so typing "a b" shows 3/200,
                // while enabling submit ignores spaces.
                sizeView?.text = "${s.toString().length}/200"
                updateHtml()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }
        reasonEdit = findViewById(R.id.reason_edit)
        reasonEdit?.addTextChangedListener(textWatch)
        submitView = findViewById(R.id.submit)
        // Starts disabled because nothing is picked or typed yet; updateHtml turns it on later.
        submitView?.setEnabled(false)
        submitView?.setOnClickListener(this)
        sizeView = findViewById(R.id.reason_edit_size)
    }

    private fun initView() {
        if (type == 13) {
            appBar?.setTitle("订单举报")
            reasonEdit!!.setHint("请输入举报原因")
            submitView!!.setText("确认提交")
        } else if (type == 15) {
            appBar?.setTitle("未帮到您的原因")
            reasonEdit!!.setHint("请详细说明情况")
            submitView!!.setText("确认提交")
        }
        // The observer reports to onKeyboardStateChanged and is detached in onDestroy.
        controller = KeyboardVisibilityObserver(this)
        controller?.setOnKeyboardStateListener(this)
    }

    /**
     * Cancels any earlier list request before starting a new one; orderId2 is not null here
     * because orderId defaults to the empty string.
     */
    private fun loadReasons(orderType: Int, orderId2: String?) {
        cancelReasonRequest()
        reasonTask = PlainApiRequest(this)
        reasonTask?.enqueue(OrderTypeRequest(orderType, BaseUserInfoAccessor.getUserId(), orderId2!!)) { response ->
            if (response.isValid()) {
                // A valid response is cast to ProblemListResponse, and a different payload type
                // would throw ClassCastException.
                val plainApiResult = response.data as ProblemListResponse
                showReasons(plainApiResult.problemList, response.message)
            } else {
                AppUtils.showToast(this@ReportOrderActivity, response.message)
            }
        }
    }

    /**
     * Replaces the selectable options in reasonView with the list from the server.
     */
    private fun showReasons(problemList: List<AddressPair>, message: String) {
        reasonView?.setReason(problemList)
    }

    /**
     * Only clicks on the submit view are handled, and for a type other than 13 or 15 the click
     * does nothing.
     */
    override fun onClick(view: View) {
        if (view == submitView) {
            if (type == 13) {
                AnalyticsHelper.trackEvent(this, 15, 79)
                submitReportReason()
            } else if (type == 15) {
                submitUnhelpfulReason()
            }
        }
    }

    private fun submitReportReason() {
        // Only spaces are removed before the emptiness check, so text made only of spaces is
        // rejected while text of tabs or newlines passes.
        if (TextUtils.isEmpty(reasonEdit!!.getText().toString().replace(" ", ""))) {
            AppUtils.showToast(this, "请输入举报原因")
            return
        }
        if (TextUtils.isEmpty(reasonView!!.currentString)) {
            AppUtils.showToast(this, "请选择举报原因")
            return
        }
        // The selected option and the typed text are joined with no separator, e.g. option "A" and
        // text "late" give "Alate".
        val reason: String = reasonView!!.currentString + reasonEdit!!.getText()
        submitReport(orderId, reason)
    }

    private fun submitUnhelpfulReason() {
        // Uses trim here, unlike the report path, so text made only of any whitespace counts as
        // empty.
        if (TextUtils.isEmpty(reasonEdit!!.getText().toString().trim())) {
            AppUtils.showToast(this, "请输入没用的原因")
            return
        }
        if (TextUtils.isEmpty(reasonView!!.currentString)) {
            AppUtils.showToast(this, "请选择没用的原因")
            return
        }
        val reason: String = reasonView!!.currentString + reasonEdit!!.getText()
        submitFeedback(FeedBackProblemReq(reason, orderId, "0", "0", problemId))
    }

    /**
     * Cancels the earlier feedback request first; both callbacks act only when the connection is a
     * FeedBackSubmitRequest.
     */
    private fun submitFeedback(req: FeedBackProblemReq) {
        cancelFeedbackRequest()
        val net = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, mCode: NetResult) {
                if (connection is FeedBackSubmitRequest) {
                    // Sends the submit_feedback intent carrying problemID through
                    // AppUtils.startIntent before the result screen opens and this activity
                    // finishes.
                    sendSubmitFeedback()
                    showResultAndFinish()
                }
            }

            override fun onFail(connection: Any, mCode: NetResult) {
                if (connection is FeedBackSubmitRequest) {
                    AppUtils.showToast(this@ReportOrderActivity, mCode.message)
                }
            }

            override fun onStart(connection: Any) {
            }
        }
        feedbackTask = FeedBackSubmitRequest(this, net)
        feedbackTask?.submitProblemFeedback(req)
    }

    private fun sendSubmitFeedback() {
        val intent = Intent("submit_feedback")
        intent.putExtra("problemID", problemId)
        AppUtils.startIntent(this, intent)
    }

    /**
     * A null orderId2 is sent as the empty string; an empty remark stops here with a toast and
     * sends nothing.
     */
    private fun submitReport(orderId2: String?, mRemark: String) {
        if (TextUtils.isEmpty(mRemark)) {
            AppUtils.showToast(this, "请填写举报订单的原因，我们需要您的建议")
            return
        }
        cancelReportRequest()
        submitTask = DriverApiTaskC(this)
        submitTask?.enqueue(OrderCancelRequest(orderId2 ?: "", mRemark)) { response ->
            if (response.isValid()) {
                // On success the order gets flag 1 in the application object and orders are
                // refreshed before the success screen opens.
                val application = AppUtils.getUuApplication(this)
                application.recordOrderFlag(orderId2, 1)
                application.refreshOrders()
                showResultAndFinish()
            } else {
                AppUtils.showToast(this@ReportOrderActivity, response.message)
            }
        }
    }

    /**
     * Shared by both success paths: the toast text follows type, the success screen receives the
     * same type, and this activity finishes.
     */
    private fun showResultAndFinish() {
        if (type == 13) {
            AppUtils.showToast(this, "举报成功")
        } else if (type == 15) {
            AppUtils.showToast(this, "反馈成功")
        }
        ActivityLauncher.startActivity(this, IntentRouter.createSubmitSuccess(this, type))
        finish()
    }

    /**
     * Cancels all three request kinds and detaches the keyboard observer before super.onDestroy
     * runs.
     */
    override fun onDestroy() {
        cancelReasonRequest()
        cancelReportRequest()
        cancelFeedbackRequest()
        controller?.detachObserver()
        super.onDestroy()
    }

    private fun cancelReasonRequest() {
        reasonTask?.cancel()
    }

    private fun cancelReportRequest() {
        submitTask?.cancel()
    }

    /**
     * Calls onPrepare on any old feedback request and clears the field, so repeated calls do
     * nothing.
     */
    private fun cancelFeedbackRequest() {
        if (feedbackTask != null) {
            feedbackTask?.onPrepare()
            feedbackTask = null
        }
    }


    /**
     * Runs on every text change and every reason check; submit is enabled only when the text is
     * non-empty after removing spaces and a reason is chosen. For type 13 it also logs analytics
     * event 15/80 on each call, which means once per keystroke.
     */
    private fun updateHtml() {
        val isEnable = !TextUtils.isEmpty(reasonEdit!!.getText().toString().replace(" ", ""))
                && !TextUtils.isEmpty(reasonView!!.currentString)
        submitView!!.setEnabled(isEnable)
        if (type == 13) {
            AnalyticsHelper.trackEvent(this, 15, 80)
        }
    }

    /**
     * Only state -3 scrolls. The distance is the counter's window y plus its height minus
     * keyboardHeightProvider, e.g. y 1500 with height 40 and a value of 1200 scrolls by 340. Zero
     * or negative results are clamped to 0 and cause no scroll.
     */
    override fun onKeyboardStateChanged(state: Int, y: Int, keyboardHeightProvider: Int) {
        scrollView?.let {
            val location = intArrayOf(0, 0)
            sizeView!!.getLocationInWindow(location)
            if (state == -3) {
                scrollOffset = location[1] + sizeView!!.getHeight() - keyboardHeightProvider
                if (scrollOffset <= 0) {
                    scrollOffset = 0
                }
                if (scrollOffset > 0) {
                    it.smoothScrollBy(0, scrollOffset)
                }
            }
        }
    }

    /**
     * The accessors below expose fields to outside callers; the setters only replace references
     * and do not rebind listeners or views.
     */
    fun getAppBar(): AppBar? {
        return appBar
    }

    fun getScrollOffset(): Int {
        return scrollOffset
    }

    fun getSizeView(): TextView? {
        return sizeView
    }

    fun getSubmitTask(): DriverApiTaskC? {
        return submitTask
    }

    fun getFeedbackTask(): FeedBackSubmitRequest? {
        return feedbackTask
    }

    fun getController(): KeyboardVisibilityObserver? {
        return controller
    }

    fun getReasonTask(): PlainApiRequest? {
        return reasonTask
    }

    fun getOrderId(): String {
        return orderId
    }

    fun getProblemId(): String? {
        return problemId
    }

    fun getReasonEdit(): BaseEditText? {
        return reasonEdit
    }

    fun getReasonView(): ReportReasonView<AddressPair>? {
        return reasonView
    }

    fun getScrollView(): ScrollView? {
        return scrollView
    }

    fun getSubmitView(): TextView? {
        return submitView
    }

    fun setAppBar(appBar: AppBar?) {
        this.appBar = appBar
    }

    fun setScrollOffset(scrollOffset: Int) {
        this.scrollOffset = scrollOffset
    }

    fun setSizeView(sizeView: TextView?) {
        this.sizeView = sizeView
    }

    fun setSubmitTask(submitTask: DriverApiTaskC?) {
        this.submitTask = submitTask
    }

    fun setFeedbackTask(feedbackTask: FeedBackSubmitRequest?) {
        this.feedbackTask = feedbackTask
    }

    fun setController(controller: KeyboardVisibilityObserver?) {
        this.controller = controller
    }

    fun setReasonTask(reasonTask: PlainApiRequest?) {
        this.reasonTask = reasonTask
    }

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    fun setProblemId(problemId: String?) {
        this.problemId = problemId
    }

    fun setReasonEdit(reasonEdit: BaseEditText?) {
        this.reasonEdit = reasonEdit
    }

    fun setReasonView(reasonView: ReportReasonView<AddressPair>?) {
        this.reasonView = reasonView
    }

    fun setScrollView(scrollView: ScrollView?) {
        this.scrollView = scrollView
    }

    fun setSubmitView(submitView: TextView?) {
        this.submitView = submitView
    }

    /**
     * Changing type after onCreate does not retitle the screen or reload reasons, but it does
     * change which submit path onClick takes.
     */
    fun setType(type: Int) {
        this.type = type
    }

    fun getType(): Int {
        return type
    }

    /**
     * Overrides the BaseActivity hook to set the status bar color to bg_Color_FF_25.
     */
    override fun setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, ColorUtil.getColor(this, R.color.bg_Color_FF_25))
    }


}
