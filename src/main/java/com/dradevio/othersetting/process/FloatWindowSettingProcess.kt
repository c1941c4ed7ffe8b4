/*
 * Loads driver configuration in two chained network steps, lets a subclass react to the result,
 * and can show an overlay-permission prompt. When isNeedRequest is true, construction starts a
 * DirectedOrderConfigRequest. Only its success starts a ReasonQueryTask with Request3122, and a
 * valid response from that is cast to DriverConfigBean and passed to onSettingsLoaded.
 * statusRequestSeq works as a generation counter: every cancellation bumps it, so a status
 * callback that arrives after a newer request or after release is ignored. release stops both
 * requests and dismisses the dialog.
 */
package com.dradevio.othersetting.process

import android.app.Activity
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.DirectedOrderConfigRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.net.driver.DriverConfigBean
import com.dradevio.net.driver.ReasonQueryTask
import com.dradevio.net.driver.Request3122
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.UuApplication
import com.dradevio.systemcore.utils.SettingsNavigator
import dialog.DialogBuilder

abstract class FloatWindowSettingProcess(val activity: Activity, isNeedRequest: Boolean = true) {

    private var settingRequest: ReasonQueryTask? = null

    private var permissionDialog: DialogBuilder<Any>? = null

    private var statusRequest: DirectedOrderConfigRequest? = null

    /**
     * Incremented on each cancellation, and each status callback compares it with the value
     * captured when its request started. It starts at 0, so the first request captures 1, because
     * cancelStatusRequest runs before the capture.
     */
    private var statusRequestSeq = 0

    val application: UuApplication = AppUtils.getBaseApplication(activity)


    init {
        // 状态请求成功后再请求设置
        if (isNeedRequest) {
            // Runs during construction, so a fast success can reach onSettingsLoaded of the
            // subclass. With isNeedRequest false no request is made, and onSettingsLoaded is never
            // reached from this class.
            statusRequest()
        }

    }

    private fun dismissDialog() {
        permissionDialog?.let {
            it.dismiss()
            permissionDialog = null
        }
    }

    private fun statusRequest() {
        cancelStatusRequest()
        val seq = statusRequestSeq
        statusRequest = DirectedOrderConfigRequest(activity, object : NetConnectionHelper.NetCallback {

            override fun onSuccess(api: Any?, netResult: BaseNetConnection.NetResult?) {
                // The result is stale: a later statusRequest, cancelStatusRequest or release has
                // changed the counter, so the settings fetch is skipped.
                if (seq != statusRequestSeq) return
                requestSettings()
            }

            // Failure only shows the message. The settings request is not started and no retry
            // happens here.
            override fun onFailure(api: Any?, netResult: BaseNetConnection.NetResult?) {
                AppUtils.showToast(application, netResult?.getMessage())
            }

            override fun onCancel(api: Any?) {
            }
        }).also { it.startRequest() }
    }


    private fun requestSettings() {
        // Cancels any earlier settings request so that only the latest response reaches
        // handleSettingResponse.
        cancelRequest()
        settingRequest = ReasonQueryTask(activity).apply {
            enqueue(Request3122()) {
                handleSettingResponse(it)
            }
        }
    }

    private fun handleSettingResponse(response: ApiResponse<*>) {
        if (response.isValid) {
            // A valid response must carry a DriverConfigBean body; the as cast throws on any other
            // type or on null.
            onSettingsLoaded(response.body as DriverConfigBean)
        } else {
            AppUtils.showToast(application, response.message)
        }
    }

    /*
     * 打开系统设置页面
     */
    private fun onDialogButton(
        process: TitleDialogProcess<Any>?,
        buttonID: Int,
        extra: Any?
    ): Boolean {
        // Only button ID 1 opens the overlay permission settings, and every button returns true.
        if (buttonID == 1) {
            SettingsNavigator.openOverlayPermissionSettings(application)
        }
        return true
    }

    /**
     * 取消状态请求
     */
    private fun cancelStatusRequest() {
        // Incremented even when no request exists, which invalidates the captured seq of any
        // callback still pending.
        statusRequestSeq++
        statusRequest?.let {
            it.onPrepare()
            statusRequest = null
        }
    }

    /**
     * 取消请求
     */
    private fun cancelRequest() {
        settingRequest?.cancel()
        settingRequest = null
    }


    open fun release() {

        permissionDialog?.dismiss()

        cancelStatusRequest()

        cancelRequest()
    }


    fun showFloatPermissionDialog(info: Int) {
        var msg = ""
        // Info 3 and 4 each pick their own message text; no other value picks one.
        when (info) {
            3 -> {
                msg = "开启该功能需要先授予系统悬浮窗权限，请授予后再开启自动抢单。"
            }
            4 -> {
                msg = "为了您能及时看到订单信息，建议您授予系统悬浮窗权限，否则可能会出现订单播报时无订单弹窗的情况。"
            }
        }
        // Closes any dialog already shown, so only one permission dialog is held at a time.
        dismissDialog()
        permissionDialog = DialogBuilder<Any>(activity).also {
            with(it.process) {
                buttonType = 1
                title = "温馨提示"
                subTitle = msg
                sureText = "去授予"
                cancelText = "取消"
                setClickListener { dialogProcess, buttonID, extra ->
                    onDialogButton(
                        dialogProcess,
                        buttonID,
                        extra
                    )
                }
            }
            it.show()
        }
    }

    /**
     * 设置获取成功后回调
     */
    abstract fun onSettingsLoaded(bean: DriverConfigBean)


}
