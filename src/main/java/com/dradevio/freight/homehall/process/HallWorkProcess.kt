/*
 * Drives the driver's online/offline switch. Going online first runs a DriverErrorTask check. A
 * valid answer submits state 1. A retryable error code either opens the deep link it carries or
 * shows a next-step dialog. Going offline asks for confirmation in a dialog and then submits state
 * 0. A successful submission notifies WorkCallback and starts or stops app work functions. Deep
 * links are routed to activities with per-path request codes, and a face-check link stores its
 * nextpage URL for resumePendingLink.
 */
package com.dradevio.freight.homehall.process

import android.text.TextUtils
import com.alvirel.common.CommonUtils
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.activity.IntentActivityParent
import com.milanix.beltanex.worker.asyn.net.OrderStatusTask
import com.milanix.beltanex.worker.global.DeepLinkRouter
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.homehall.fragment.HallFragment
import com.dradevio.net.driver.DriverBaseBean
import com.dradevio.net.driver.DriverErrorTask
import com.dradevio.net.driver.NextStepBean
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.activity.FreightMainBaseActivity
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import dialog.DialogBuilder

/**
 * 首页上线下线逻辑处理
 * */
class HallWorkProcess(
    private val activity: FreightMainBaseActivity,
    private val hallFragment: HallFragment
) {
    interface WorkCallback {
        /**
         * 状态切换成功
         * */
        fun onSuccess()
    }

    private val app: UuApplication = AppUtils.getUuApplication(activity)
    /**
     * Each task field holds only the latest request; the previous one is cancelled and replaced
     * before a new one is sent.
     */
    private var workTask: OrderStatusTask? = null
    private var errorTask: DriverErrorTask? = null
    /**
     * Holds only the stop-confirm dialog. The next-step dialog is not stored, so dismissDialogs
     * does not close it.
     */
    private var dialog: DialogBuilder<Any>? = null
    /**
     * The nextpage query parameter from the last face-check link, later opened by
     * resumePendingLink.
     */
    private var pendingUrl: String? = null
    var callback: WorkCallback? = null

    private fun cancelWorkRequest() {
        workTask?.cancelRequest()
        workTask = null
    }

    private fun updateSpeakService() {
        // Chosen from AppUtils.isWorking at the moment the state submission succeeds.
        if (AppUtils.isWorking(app)) {
            app.appFunction.onWorkStarted()
        } else {
            app.appFunction.onWorkStopped()
        }
    }

    /**
     * Callers pass 1 to go online and 0 to go offline. Cancellation is ignored and failure only
     * shows a toast, so WorkCallback hears only about success.
     */
    private fun submitWorkState(state: Int) {
        cancelWorkRequest()
        val workStateSetRequest = WorkStateSetRequest(state, 1)
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onCancelled(connection: Any) {}

            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                this@HallWorkProcess.callback?.onSuccess()
                updateSpeakService()
            }

            override fun onFailure(
                connection: Any,
                mCode: BaseNetConnection.NetResult
            ) {
                AppUtils.showToast(activity, mCode.message)
            }
        }
        workTask = OrderStatusTask(activity, callback)
        workTask?.submitOrderStatus(workStateSetRequest)
    }

    /**
     * A null info does nothing. A dialog is shown when overrideLocal is set (a fatal code) or no
     * URL is present; otherwise the URL opens directly. For example, a fatal code with a URL shows
     * the dialog, and button 1 opens the URL. No URL with code -30901005 makes button 1 submit
     * state 1. Other codes without a URL just show the dialog.
     */
    private fun handleNextStep(code: Int, info: NextStepBean.NextStepInfo?, overrideLocal: Boolean) {
        val info = info ?: return
        val url = info.url
        if (overrideLocal || url.isNullOrEmpty()) {
            val nextStepDialog = DialogBuilder<Any>(activity)
            val train = nextStepDialog.process
            train.buttonType = 0
            train.setCanceledOnTouchOutside2(false)
            train.title = info.title
            train.subTitle = info.content
            train.sureText = info.btnTxt
            train.setClickListener { _, btn, _ ->
                if (btn == 1) {
                    if (!url.isNullOrEmpty()) {
                        openInternalLink(url)
                    } else if (code == -30901005) {
                        submitWorkState(1)
                    }
                }
                true
            }
            nextStepDialog.show()
        } else {
            // Reaching this branch means the condition above was false, so url is non-empty here.
            openInternalLink(url!!)
        }
    }

    /**
     * If the link cannot be turned into an intent, nothing happens. Request codes 30, 37, 9, 3 and
     * 6 let the fragment tell the results of these paths apart; any other path is started without
     * a result.
     */
    private fun openInternalLink(url: String?) {
        val uri = DeepLinkRouter.parseDeepLink(url)
        val intentLink = IntentActivityParent.parseUri(activity, uri)
        if (intentLink != null) {
            val pathNoSlashes = DeepLinkRouter.getPathNoSlashes(uri)
            if (TextUtils.equals(pathNoSlashes, "gotoworkset")
                || TextUtils.equals(pathNoSlashes, "gotoworkpic")
            ) {
                ActivityLauncher.startFragmentActivityForResult(
                    hallFragment, intentLink,
                    30
                )
            } else if (TextUtils.equals(pathNoSlashes, "facecheck")) {
                // Stored before launching face check so resumePendingLink can continue to the next
                // page afterwards.
                pendingUrl = CommonUtils.toSafeString(
                    uri!!.getQueryParameter("nextpage")
                )
                intentLink.putExtra("SceneType", "1")
                ActivityLauncher.startFragmentActivityForResult(hallFragment, intentLink, 37)
            } else if (TextUtils.equals(pathNoSlashes, "gotoaliauth")) {
                ActivityLauncher.startFragmentActivityForResult(hallFragment, intentLink, 9)
            } else if (TextUtils.equals(pathNoSlashes, "completeinfo")) {
                ActivityLauncher.startFragmentActivityForResult(hallFragment, intentLink, 3)
            } else if (TextUtils.equals(pathNoSlashes, "gotoscanqrcode")) {
                ActivityLauncher.startFragmentActivityForResult(hallFragment, intentLink, 6)
            } else {
                ActivityLauncher.startFragmentActivity(hallFragment, intentLink)
            }
        }
    }

    private fun cancelErrorTask() {
        errorTask?.cancel()
        errorTask = null
    }

    private fun requestNextStep() {
        cancelErrorTask()
        errorTask = DriverErrorTask(activity)
        errorTask?.enqueue(DriverBaseBean()) { onNextStepResponse(it) }
    }

    /**
     * Non-retryable error codes only show a toast. For retryable codes the data is read as a
     * NextStepBean, and a fatal code forces the dialog even when a URL is present.
     */
    private fun onNextStepResponse(response: ApiResponse<*>) {
        if (response.isValid) {
            submitWorkState(1)
        } else {
            val code = response.code
            if (DriverErrorTask.isRetryableCode(code)) {
                handleNextStep(
                    code,
                    (response.data as NextStepBean).parseNextStep(),
                    DriverErrorTask.isFatalCode(code)
                )
            } else {
                AppUtils.showToast(activity, response.message)
            }
        }
    }

    private fun showStopConfirmDialog() {
        // Any earlier confirm dialog is dismissed first, so at most one is held.
        dialog?.dismiss()
        dialog = DialogBuilder(activity)
        val train = dialog!!.process
        train.setButtonType(1)
        train.setCancelable2(false)
        train.setCanceledOnTouchOutside2(false)
        train.subTitle = "下线后将停止听单，是否继续？"
        train.sureText = "立即下线"
        train.cancelText = "继续听单"
        train.setClickListener { _, btn, _ ->
            if (btn == 1) {
                submitWorkState(0)
            }
            true
        }
        dialog?.show()
    }

    /**
     * 切换上线下线状态
     * */
    fun toggleWork() {
        // Offline runs the go-online check; online asks the driver to confirm going offline.
        if (!AppUtils.isWorking(app)) {
            requestNextStep()
        } else {
            showStopConfirmDialog()
        }
    }

    fun resumePendingLink() {
        // pendingUrl is kept after use, so calling this again reopens the same link.
        openInternalLink(pendingUrl)
    }

    fun dismissDialogs() {
        // Cancels both in-flight tasks along with the confirm dialog, so no result arrives
        // afterwards to open new UI.
        cancelWorkRequest()
        cancelErrorTask()
        dialog?.dismiss()
    }
}
