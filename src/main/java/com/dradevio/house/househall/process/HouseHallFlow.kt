/*
 * Coordinates the hall screen's three network flows and the dialogs and navigation they lead to. A
 * check request either goes straight on to setting work state 1 or, for recoverable codes, shows a
 * next-step dialog or follows its deep link. A ping query always ends in the waiting-order dialog,
 * whose buttons set state 0 or 3. All state changes share one OrderStatusTask slot, and identity
 * checks make callbacks from a replaced task do nothing. A successful change starts or stops the
 * speak service, refreshes the bottom view and closes the dialog, while cancelAll stops all three
 * requests.
 */
package com.dradevio.house.househall.process

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alvirel.common.CommonUtils
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.activity.IntentActivityParent
import com.milanix.beltanex.worker.asyn.net.OrderStatusTask
import com.milanix.beltanex.worker.global.DeepLinkRouter
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.homebase.util.ErrorCodeHelper
import com.dradevio.house.househall.dialog.WaitingOrderDialog
import com.dradevio.house.househall.view.HouseHallBottomView
import com.dradevio.net.driver.DriverApiTaskD
import com.dradevio.net.driver.DriverBaseBean
import com.dradevio.net.driver.DriverErrorTask
import com.dradevio.net.driver.NextStepBean
import com.dradevio.net.driver.OrderTipsBean
import com.dradevio.net.driver.PingRequest
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.utils.click.ClickDebouncer
import dialog.DialogBuilder
import com.dradevio.driver.dialog.view.DialogView

/**
 * 大厅流程控制器
 *
 *   - [retryPending] ～ [startPending] 负责「校验 + 异常码处理」流程
 *   - [startHouseHall] 负责「询问对话框」流程
 *   - [sendRequest] ～ [handleResult] ～ [showProcessDialog] 负责「设置订单状态」流程（共用）
 */
class HouseHallFlow(
    /** 宿主 Activity，供弹窗/网络回调/导航使用 */
    private val activity: AppCompatActivity?,
    /** 宿主 Fragment，供 startActivityForResult 使用 */
    private val fragment: Fragment,
    /** 底部视图，回调刷新用 */
    private val bottomView: HouseHallBottomView?,
) {
    /** 应用单例 */
    private val application: UuApplication = AppUtils.getUuApplication(activity)

    /** 人脸识别后要跳转的地址 */
    private var nextPageUrl: String? = null

    /** 询问请求 */
    var houseQueryConnection: DriverApiTaskD? = null

    /** 询问对话框 */
    var houseDialog: WaitingOrderDialog? = null

    /**
     * 校验请求
     */
    private var pendingRequest: DriverErrorTask? = null

    /**
     * 开始校验
     */
    fun startPending() {
        // Drops any earlier check so only the newest result is handled; the new task is stored
        // before execute so cancelPending can reach it.
        cancelPending()
        val req = DriverErrorTask(activity).also {
            pendingRequest = it
        }
        val baseBean = DriverBaseBean()
        // Sends an empty DriverBaseBean, and the lambda routes the ApiResponse to
        // handlePendingResult.
        req.execute(baseBean) { handlePendingResult(this@HouseHallFlow, it) }
    }

    /**
     * 防抖后重新校验
     */
    fun retryPending() {
        // Same debounce as startHouseHall: a rejected tap only shows a toast and sends nothing.
        if (ClickDebouncer.isFastClick()) {
            AppUtils.showToast(activity, "请不要点击那么快")
            return
        }
        startPending()
    }

    /**
     * 取消校验请求
     */
    private fun cancelPending() {
        pendingRequest?.cancel()
        pendingRequest = null
    }

    /**
     * 处理校验结果
     *  - 成功：切换订单状态
     */
    private fun handlePendingResult(
        flow: HouseHallFlow, data: ApiResponse<*>
    ) {
        // 成功：切换订单状态
        if (data.isValid) {
            flow.requestStatusOne()
        } else {
            val code = data.code
            // 可恢复错误码：显示流程对话框
            if (ErrorCodeHelper.isRecoverableCode(code)) {
                // Recoverable responses are expected to carry a NextStepBean; any other payload
                // type makes this cast throw ClassCastException.
                val bean = data.data as NextStepBean
                val nextStep = bean.parseNextStep()
                // Transient codes pass isExit = true, which forces the dialog even when a URL is
                // present.
                flow.showProcessDialog(
                    code, nextStep, ErrorCodeHelper.isTransientCode(code)
                )
            } else {
                // Non-recoverable failures end here, with the server message shown as a toast.
                AppUtils.showToast(flow.activity, data.message)
            }
        }
    }

    /**
     * 取消询问请求
     */
    private fun cancelQuery() {
        // The reference is kept after cancel; startQuery overwrites it with the next task.
        houseQueryConnection?.cancel()
    }

    /**
     * 开始询问
     */
    private fun startQuery() {
        cancelQuery()
        houseQueryConnection = DriverApiTaskD(activity).also {
            // A failed query still opens the dialog, only without tips, so every query result ends
            // in showHouseDialog.
            it.execute(PingRequest()) { data ->
                handleQueryResult(this@HouseHallFlow, data)
            }
        }
    }

    /**
     * 询问结果
     *  - 成功：带提示数据显示询问对话框
     *  - 失败：无提示数据显示询问对话框
     */
    private fun handleQueryResult(
        flow: HouseHallFlow, data: ApiResponse<*>
    ) {
        if (data.isValid) {
            // A valid response is cast to OrderTipsBean; its tipsBean may itself be null, which
            // the dialog accepts.
            val tips = (data.data as OrderTipsBean).tipsBean
            flow.showHouseDialog(tips)
        } else {
            flow.showHouseDialog(null)
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  设置订单状态（共用）
    // ══════════════════════════════════════════════════════════════════════════

    /** 切换订单状态请求 */
    private var connection: OrderStatusTask? = null

    /**
     * 发起切换订单状态请求
     * 先取消进行中的请求，防止并发
     */
    fun sendRequest(setting: WorkStateSetRequest?) {
        cancelConnection()
        // After cancelling, a new task is built only when the slot is empty, so at most one
        // OrderStatusTask is held at a time.
        if (connection == null) {
            val callback = object : NetConnectionHelper.NetCallback {

                override fun onFinish(connection: Any) {
                    // Identity check: only the task currently held clears the slot, so a replaced
                    // task that finishes late cannot wipe out its successor.
                    if (this@HouseHallFlow.connection === connection) {
                        this@HouseHallFlow.connection = null
                    }
                }

                override fun onSuccess(
                    connection: Any,
                    mCode: BaseNetConnection.NetResult
                ) {
                    // The returned task's orderId is passed on as the state. For example, 0 starts
                    // the speak service and 1 stops it.
                    if (connection is OrderStatusTask && this@HouseHallFlow.connection === connection) {
                        handleResult(connection.orderId)
                    }
                }

                override fun onError(connection: Any, mCode: BaseNetConnection.NetResult) {
                    // Errors from a replaced task are ignored entirely, with no toast.
                    if (this@HouseHallFlow.connection !== connection) {
                        return
                    }
                    AppUtils.showToast(activity, mCode.message)
                    // Frees the slot so the next sendRequest starts from an empty state.
                    this@HouseHallFlow.connection = null
                }
            }
            OrderStatusTask(activity, callback).also {
                // Assigned before submitting, because every callback compares itself against this
                // field.
                connection = it
                it.submitOrderStatus(setting)
            }
        }
    }

    /**
     * 切换订单状态（状态 1）
     */
    fun requestStatusOne() {
        // The first argument is the state value; the second is 1 in all three state helpers.
        val setting = WorkStateSetRequest(1, 1)
        sendRequest(setting)
    }

    /**
     * 切换订单状态（状态 3）
     */
    private fun requestStatusThree() {
        val setting = WorkStateSetRequest(3, 1)
        sendRequest(setting)
    }

    /**
     * 切换订单状态（状态 0）
     */
    private fun requestStatusZero() {
        val setting = WorkStateSetRequest(0, 1)
        sendRequest(setting)
    }

    /**
     * 取消切换订单状态请求
     */
    private fun cancelConnection() {
        // Calls onPrepare on the held task before the slot is dropped; both sendRequest and
        // cancelAll use this.
        connection?.apply {
            this.onPrepare()
            connection = null
        }
    }

    /**
     * 处理切换订单状态请求结果
     * @param state 订单状态
     */
    private fun handleResult(state: Int) {
        // 按状态启停服务
        updateOnlineState(state)
        // 刷新底部视图
        bottomView?.refreshState()
        // 关闭询问弹窗
        dismissHouseDialog()
    }

    /**
     * 按订单状态启停服务
     */
    private fun updateOnlineState(state: Int) {
        // Only 0 and 1 change the service; for example, state 3 leaves it as it was.
        when (state) {
            0 -> {
                application.getAppFunction().startSpeakService()
            }
            1 -> {
                application.getAppFunction().stopSpeakService()
            }
        }
    }

    // ── 处理异常码 ───────────────────────────────────────

    /**
     * 显示流程对话框（用于处理异常码）
     * 异常码：[ErrorCodeHelper.isRecoverableCode]
     * @param code 异常码
     * @param nextStep 下一步操作
     * @param isExit 为 true 时总是弹窗，不直接跳转
     */
    private fun showProcessDialog(
        code: Int,
        nextStep: NextStepBean.NextStepInfo?,
        isExit: Boolean,
    ) {
        // Without next-step info, nothing is shown or opened.
        if (nextStep == null) {
            return
        }
        val btnUrl = nextStep.url
        // Example: with isExit false and a non-empty url, the code goes straight to navigateToUrl.
        // With isExit true or an empty url, it shows the dialog instead.
        if (!isExit && !TextUtils.isEmpty(btnUrl)) {
            navigateToUrl(btnUrl)
        } else {
            // activity!! throws if the flow was built with a null activity.
            val dataDialog = DialogBuilder<Any>(activity!!)
            val dialog = dataDialog.titleProcess.also {
                it.buttonType = 0
                // Cannot be dismissed by touching outside; the title, text and button label all
                // come from nextStep.
                it.canceledOnTouchOutside2 = false
                it.setTitle(nextStep.title)
                it.setSubTitle(nextStep.content)
                it.setSureText(nextStep.btnTxt)
                // The listener passes the dialog, button index and payload to
                // handleProcessDialogAction, together with the url and code captured here.
                it.setClickListener { flag, i, obj ->
                    this@HouseHallFlow.handleProcessDialogAction(
                        btnUrl,
                        this@HouseHallFlow,
                        code,
                        flag,
                        i,
                        obj
                    )
                }
            }
            dataDialog.show()
        }
    }

    private fun handleProcessDialogAction(
        btnUrl: String?,
        flow: HouseHallFlow,
        code: Int,
        dialog: TitleDialogProcess<Any>,
        which: Int,
        obj: Any?,
    ): Boolean {
        // Only index 1 acts. A non-empty url is followed; otherwise only the one listed code
        // retries with state 1. Every other index does nothing.
        when (which) {
            1 -> {
                if (!TextUtils.isEmpty(btnUrl)) {
                    flow.navigateToUrl(btnUrl)
                } else if (code == -30901005) {
                    flow.requestStatusOne()
                }
            }
            else -> {}
        }
        // Always reports true to the dialog, whichever button was pressed.
        return true
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  通用辅助
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * 防抖后打点并发起询问
     */
    fun startHouseHall() {
        if (ClickDebouncer.isFastClick()) {
            AppUtils.showToast(activity, "请不要点击那么快")
            return
        }
        // Logs the analytics event only for taps that pass the debounce, before the query starts.
        AnalyticsHelper.trackEvent(activity, 8, 52)
        startQuery()
    }

    /**
     * 跳转到人脸识别后保存的下一页
     */
    fun gotoNextPage() {
        // nextPageUrl is set only by the facecheck branch of navigateToUrl.
        navigateToUrl(nextPageUrl)
    }

    /**
     * 按 DeepLink 跳转
     *
     * @param url DeepLink 地址
     */
    private fun navigateToUrl(url: String?) {
        val uri = DeepLinkRouter.parseDeepLink(url)
        val intent = IntentActivityParent.parseUri(
            activity,
            uri,
        )
        // When no intent is produced, nothing is launched.
        if (intent != null) {
            // The path is compared, without slashes, against fixed names, and each matched name
            // gets its own request code.
            val path = DeepLinkRouter.getPathNoSlashes(uri)
            when {
                // 工作状态设置 / 工作照
                TextUtils.equals(path, "gotoworkset")
                        || TextUtils.equals(path, "gotoworkpic") -> {
                    ActivityLauncher.startFragmentActivityForResult(
                        fragment,
                        intent,
                        56
                    )
                }
                // 人脸识别
                TextUtils.equals(path, "facecheck") -> {
                    // Stores the decoded nextpage parameter so gotoNextPage can open it after the
                    // face check.
                    nextPageUrl = CommonUtils.decodeParam(
                        uri!!.getQueryParameter("nextpage")
                    )
                    intent.putExtra("SceneType", "1")
                    ActivityLauncher.startFragmentActivityForResult(
                        fragment,
                        intent,
                        37
                    )
                }
                // 支付宝授权
                TextUtils.equals(path, "gotoaliauth") -> {
                    ActivityLauncher.startFragmentActivityForResult(
                        fragment,
                        intent,
                        9
                    )
                }
                // 完善资料
                TextUtils.equals(path, "completeinfo") -> {
                    ActivityLauncher.startFragmentActivityForResult(
                        fragment,
                        intent,
                        3
                    )
                }
                // 扫码
                TextUtils.equals(path, "gotoscanqrcode") -> {
                    // Unlike the other result branches, this one launches from the activity rather
                    // than the fragment.
                    ActivityLauncher.startActivityForResult(
                        activity,
                        intent,
                        6
                    )
                }
                // 其他
                else -> {
                    // Any other path is started normally, with no result requested.
                    ActivityLauncher.startActivity(activity, intent)
                }
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  询问对话框
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * 展示询问对话框
     */
    private fun showHouseDialog(tips: OrderTipsBean.TipsBean?) {
        // Created lazily once, along with its callback; later calls reuse the same dialog and only
        // refresh its tips.
        if (houseDialog == null) {
            houseDialog = WaitingOrderDialog(activity!!)
            houseDialog?.callback = object : WaitingOrderDialog.OrderCallback<OrderTipsBean.TipsBean?> {
                override fun onResult(
                    dialogHandle: DialogView?,
                    tips: OrderTipsBean.TipsBean?,
                    which: Int,
                ) {
                    // Button 1 sets state 0 and button 2 sets state 3; anything else just closes
                    // the dialog. A successful state change also closes it, through handleResult.
                    when (which) {
                        1 -> requestStatusZero()
                        2 -> requestStatusThree()
                        else -> dialogHandle?.dismiss()
                    }
                }
            }
        }
        // The tips are applied even when the dialog ends up not shown.
        houseDialog!!.showOrder(tips)
        // Shown only while an activity exists and the fragment is still attached.
        if (activity != null && !fragment.isDetached) {
            houseDialog!!.show()
        }
    }

    /**
     * 关闭询问弹窗
     */
    fun dismissHouseDialog() {
        // Dismisses only a dialog that is showing; a null or hidden dialog is left alone.
        if (houseDialog?.isShowing == true) {
            houseDialog?.dismiss()
        }
    }

    /**
     * 释放资源
     */
    fun cancelAll() {
        // Cancels the check, query and state requests; the waiting-order dialog is not dismissed
        // here.
        cancelPending()
        cancelQuery()
        cancelConnection()
    }
}
