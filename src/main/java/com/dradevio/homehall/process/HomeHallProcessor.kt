/*
 * Runs the home hall screen's work-state flow: user taps pass a fast-click guard and start one of
 * two API requests, and their responses either re-submit the work state, show a server-provided
 * prompt or deep link, or fill the waiting-order dialog. Every work-state change goes through
 * connectWork, which replaces any earlier OrderStatusTask and, on success, switches the speak
 * service, refreshes the bottom view and hides the dialog. Deep links are routed in handleUrl,
 * which may store a next page that handleNextPage replays later. Call release when the host goes
 * away so pending requests and the alert dialog are dropped.
 */
package com.dradevio.homehall.process

import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alvirel.common.CommonUtils
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.IntentActivityParent
import com.milanix.beltanex.worker.asyn.net.OrderStatusTask
import com.milanix.beltanex.worker.global.DeepLinkRouter
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homebase.util.ErrorCodeHelper
import com.dradevio.homehall.dialog.WaitingOrderDialog
import com.dradevio.homehall.view.HomeHallBottomWorkView
import com.dradevio.net.driver.DriverApiTaskD
import com.dradevio.net.driver.DriverBaseBean
import com.dradevio.net.driver.DriverErrorTask
import com.dradevio.net.driver.NextStepBean
import com.dradevio.net.driver.OrderTipsBean
import com.dradevio.net.driver.PingRequest
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.dradevio.utils.click.ClickDebouncer
import com.dradevio.baseorder.dialog.BaseDialog
import dialog.DialogBuilder

/**
 * The activity may be null, but the dialog-building paths force it with !!, so they need a live
 * activity; bottomWorkView is optional and is refreshed only when present.
 */
class HomeHallProcessor(
    mainVoiceActivity: AppCompatActivity?,
    fragmentFirstNew: Fragment,
    private val bottomWorkView: HomeHallBottomWorkView?
) {

    private val activity: AppCompatActivity? = mainVoiceActivity
    private val fragment: Fragment = fragmentFirstNew

    // 网络请求任务
    private var workConnection: OrderStatusTask? = null
    /**
     * Each in-flight request is kept so that a repeated tap cancels the previous one before a new
     * one is enqueued.
     */
    private var hallRequest: DriverErrorTask? = null
    var checkRequest: DriverApiTaskD? = null

    // 回家单弹窗
    var workDialog: WaitingOrderDialog? = null

    // 自动下线提示弹窗
    var alertDialog: DialogBuilder<Any>? = null
    /**
     * Set only by the facecheck deep link from its nextpage query parameter, and null until then;
     * handleNextPage passes it back through handleUrl.
     */
    private var nextPage: String? = null

    /**
     * Resolved once at construction from the activity passed in, and used to switch the speak
     * service.
     */
    private val application: UuApplication = AppUtils.getBaseApplication(mainVoiceActivity)

    /**
     * Only codes 0 and 1 touch the speak service: 0 starts it, 1 stops it, and any other value
     * leaves it unchanged.
     */
    private fun applyWorkState(state: Int) {
        when (state) {
            0 -> application.appFunction.startSpeakService()
            1 -> application.appFunction.stopSpeakService()
        }
    }

    /**
     * The steps run in order (clear, speak switch, view refresh, dialog hide), so the bottom view
     * is refreshed after the saved work state has been cleared.
     */
    private fun handleWorkResult(code: Int) {
        if (code == 0) {
            AppServices.getAppFunction().clearWorkState()
        }
        applyWorkState(code)
        bottomWorkView?.refreshState()
        dismissWorkDialog()
    }

    /**
     * cancelConnection runs first and leaves workConnection null, so the check below passes and
     * each call builds a fresh task that replaces any earlier one.
     */
    fun connectWork(request: WorkStateSetRequest?) {
        cancelConnection()
        if (workConnection == null) {
            val callback = object : NetConnectionHelper.NetCallback {
                override fun onFinish(connection: Any) {
                    // Resets the shared push flag and drops the task reference, so the next
                    // connectWork starts clean.
                    MainActivityParentActivity.isPushRegistered = false
                    workConnection = null
                }

                override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                    // When the shared flag is true, it is reset before the dialog is built, so one
                    // set flag yields a single auto-offline notice.
                    if (MainActivityParentActivity.isPushRegistered) {
                        MainActivityParentActivity.isPushRegistered = false
                        showAutoOfflineDialog()
                    }
                    if (connection is OrderStatusTask) {
                        // The task's orderId is passed as the code: 0 also clears the saved
                        // work state, 0 or 1 switches the speak service, and any other value only
                        // refreshes the view and hides the work dialog.
                        handleWorkResult(connection.orderId)
                    }
                }

                // On error the message is toasted and the reference dropped; the work dialog stays
                // as it was and the bottom view is not refreshed.
                override fun onError(connection: Any, mCode: BaseNetConnection.NetResult) {
                    MainActivityParentActivity.isPushRegistered = false
                    AppUtils.showToast(activity, mCode.getMessage())
                    workConnection = null
                }
            }
            workConnection = OrderStatusTask(activity, callback)
            workConnection?.submitOrderStatus(request)
        }
    }

    /**
     * The three wrappers differ only in the first argument of WorkStateSetRequest and all pass 1
     * as the second; goOffline is private and is reached only from the waiting dialog.
     */
    private fun goOffline() {
        connectWork(WorkStateSetRequest(3, 1))
    }

    fun goOnline() {
        connectWork(WorkStateSetRequest(0, 1))
    }

    fun reconnect() {
        connectWork(WorkStateSetRequest(1, 1))
    }

    /**
     * The url becomes a deep link and then an intent, and nothing happens if no intent comes back.
     * The path with its slashes stripped picks how to start it: five paths start from the fragment
     * with their own request code, gotoscanqrcode starts from the activity for a result, and any
     * other path starts plainly.
     */
    private fun handleUrl(url: String?) {
        val uri = DeepLinkRouter.parseDeepLink(url)
        val intent = IntentActivityParent.parseUri(activity, uri)
        if (intent != null) {
            when (DeepLinkRouter.getPathNoSlashes(uri)) {
                "gotoworkset", "gotoworkpic" -> ActivityLauncher.startFragmentActivityForResult(fragment, intent, 30)
                "facecheck" -> {
                    // Besides storing the nextpage parameter for handleNextPage, this path tags
                    // the intent with SceneType "1"; the !! relies on the uri having produced an
                    // intent above.
                    nextPage = CommonUtils.getNextPage(uri!!.getQueryParameter("nextpage"))
                    intent.putExtra("SceneType", "1")
                    ActivityLauncher.startFragmentActivityForResult(fragment, intent, 37)
                }
                "gotoaliauth" -> ActivityLauncher.startFragmentActivityForResult(fragment, intent, 9)
                "completeinfo" -> ActivityLauncher.startFragmentActivityForResult(fragment, intent, 3)
                "gotoscanqrcode" -> ActivityLauncher.startActivityForResult(activity, intent, 6)
                else -> ActivityLauncher.startActivity(activity, intent)
            }
        }
    }

    /**
     * Nothing shows for null info. A dialog is built when forceDialog is true or the url is empty;
     * otherwise the url opens at once. For example, a non-empty url with forceDialog false goes
     * straight to handleUrl.
     */
    private fun showServerDialog(code: Int, info: NextStepBean.NextStepInfo?, forceDialog: Boolean) {
        if (info == null) return

        val url = info.url

        if (forceDialog || TextUtils.isEmpty(url)) {
            // 纯文本提示，支持按钮跳转
            val builder = DialogBuilder<Any>(activity!!)
            val process = builder.titleProcess
            process.setButtonType(0)
            process.setCanceledOnTouchOutside2(false)
            process.setTitle(info.title)
            process.setSubTitle(info.content)
            process.setSureText(info.btnTxt)
            // Only which == 1 acts: it follows the url if there is one, otherwise for code
            // -30901005 it re-submits through reconnect. The listener returns true for every
            // button.
            process.setClickListener { _, which, _ ->
                when (which) {
                    1 -> {
                        if (!TextUtils.isEmpty(url)) {
                            handleUrl(url)
                        } else if (code == -30901005) {
                            // 重新拉取检测上线
                            reconnect()
                        }
                    }
                }
                true
            }
            builder.show()
        } else {
            // 跳转交互
            handleUrl(url)
        }
    }

    fun handleNextPage() {
        handleUrl(nextPage)
    }

    /**
     * A fast repeat tap is rejected with a toast before tracking or requesting, so rapid taps
     * neither log events nor start duplicate requests.
     */
    fun onRequestHall() {
        if (ClickDebouncer.isFastClick()) {
            AppUtils.showToast(activity, "请不要点击那么快")
            return
        }
        AnalyticsHelper.trackEvent(activity, 8, 51)
        requestHall()
    }

    fun onCheckClick() {
        if (ClickDebouncer.isFastClick()) {
            AppUtils.showToast(activity, "请不要点击那么快")
            return
        }
        AnalyticsHelper.trackEvent(activity, 8, 52)
        requestCheck()
    }

    /**
     * Calls onPrepare on the current task and drops the reference, so connectWork always builds a
     * new task.
     */
    private fun cancelConnection() {
        if (workConnection != null) {
            workConnection!!.onPrepare()
            workConnection = null
        }
    }

    // 连续配送时间过长被自动下线的提示弹窗
    private fun showAutoOfflineDialog() {
        // The earlier alert is dismissed and nulled first, so only one such dialog is referenced
        // at a time.
        dismissAlertDialog() // 收起已显示的弹窗
        alertDialog = DialogBuilder<Any>(activity!!)
        val process = alertDialog!!.titleProcess
        process.setButtonType(0)
        process.setCanceledOnTouchOutside2(false)
        process.setTitle("提示")
        process.setSubTitle("您的连续配送时间过长，系统已帮您自动下线，重新上线后即可正常抢单。如您有进行中订单需正常完成配送！")
        process.setSureText("我知道了")
        // Returns true for any button and does nothing else.
        process.setClickListener { _, _, _ -> true }
        alertDialog!!.show()
    }


    /**
     * The dialog and its callback are created once and reused; later calls only swap the data
     * through setData, including null when the check request fails. It is shown only while an
     * activity exists and the fragment is not detached.
     */
    private fun showWorkDialog(tips: OrderTipsBean.TipsBean?) {
        if (workDialog == null) {
            workDialog = WaitingOrderDialog(activity!!)
            workDialog?.setResultCallback(object : WaitingOrderDialog.ResultCallback<OrderTipsBean.TipsBean?> {
                override fun onResult(dialog: BaseDialog?, tips: OrderTipsBean.TipsBean?, which: Int) {
                    when (which) {
                        // Choices 1 and 2 leave the dialog open; handleWorkResult hides it when
                        // the work request reports back through onSuccess.
                        1 -> goOnline()
                        2 -> goOffline()
                        // Choice 3 opens the home order page and then closes the dialog; any
                        // choice other than 1, 2 or 3 only closes it.
                        3 -> {
                            openHomeOrder(tips)
                            dialog?.dismiss()
                        }
                        else -> dialog?.dismiss()
                    }
                }
            })
        }
        workDialog?.setData(tips)
        if (activity != null && !fragment.isDetached) {
            workDialog?.show()
        }
    }

    /**
     * A non-empty permanentAddressUrl opens as a web page from the fragment, and an empty url does
     * nothing. Null tips only reports a page event.
     */
    private fun openHomeOrder(tips: OrderTipsBean.TipsBean?) {
        if (tips != null) {
            val url: String? = tips.permanentAddressUrl
            if (!url.isNullOrEmpty()) {
                // 网页
                val intent: Intent = WebPageLauncher.openUrl(this.activity, url)
                ActivityLauncher.startFragmentActivity(fragment, intent)
            }
        } else {
            AnalyticsUtil.reportPage(activity, "回家单出错了")
        }
    }

    private fun dismissAlertDialog() {
        alertDialog?.dismiss()
        alertDialog = null
    }

    // 只是隐藏弹窗，而不是销毁数据
    fun dismissWorkDialog() {
        if (workDialog != null && workDialog?.isShowing == true) {
            workDialog?.dismiss()
        }
    }

    private fun cancelCheckRequest() {
        checkRequest?.cancel()
    }

    private fun cancelHallRequest() {
        hallRequest?.cancel()
        hallRequest = null
    }

    // 释放请求与弹窗
    fun release() {
        cancelHallRequest()
        cancelCheckRequest()
        cancelConnection()
        dismissAlertDialog()
    }

    // 请求大厅接口，成功后重新设置工作状态
    private fun requestHall() {
        cancelHallRequest()
        hallRequest = DriverErrorTask(activity)
        // Sends an empty DriverBaseBean and hands the response to onHallResponse.
        hallRequest?.enqueue(DriverBaseBean()) { response -> onHallResponse(response) }
    }

    // 大厅接口回调
    private fun onHallResponse(response: ApiResponse<*>) {
        // A valid response re-submits the work state through reconnect. For a recoverable error
        // code, the data is cast to NextStepBean and parsed into dialog info, and a transient code
        // forces a dialog even when a url is present. For example, a recoverable, transient code
        // with a url shows a dialog whose confirm button follows that url. Other errors only toast
        // the message.
        if (response.isValid) {
            reconnect()
        } else {
            if (ErrorCodeHelper.isRecoverableCode(response.code)) {
                showServerDialog(
                    response.code,
                    (response.data as NextStepBean).parseNextStep(),
                    ErrorCodeHelper.isTransientCode(response.code))
            } else {
                // 提示
                AppUtils.showToast(activity, response.message)
            }
        }
    }

    // 请求回家单信息
    private fun requestCheck() {
        cancelCheckRequest()
        checkRequest = DriverApiTaskD(activity)
        checkRequest?.enqueue(PingRequest()) { response -> onCheckResponse(response) }
    }

    // 回家单信息回调，结果在弹窗中展示
    private fun onCheckResponse(response: ApiResponse<*>) {
        // An invalid response still shows the dialog, with null tips, so the user sees the dialog
        // either way rather than a toast.
        if (response.isValid) {
            showWorkDialog((response.data as OrderTipsBean).tipsBean)
        } else {
            showWorkDialog(null)
        }
    }

}
