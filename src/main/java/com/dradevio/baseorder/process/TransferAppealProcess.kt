/*
 * Runs the transfer-appeal screen for one order. Construction registers a receiver, reads orderId
 * and serviceType from the activity's intent, and requests the appeal reasons and transfer
 * options. The results are published through Compose state (loadState, selectedReason,
 * needsCustomReason) and plain lists. The UI calls selectReason and updateCustomReason, then
 * submit with a chosen TransferConfig. Submit either opens a payment screen or confirms in a
 * dialog and sends a TransferOrderRequest directly. The owner must call release to dismiss the
 * dialog, cancel both tasks and unregister the receiver.
 */
package com.dradevio.baseorder.process

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.DriverTransferInfo
import com.dradevio.net.driver.OrderRecordTask
import com.dradevio.net.driver.TransferConfig
import com.dradevio.net.driver.TransferOptionsBean
import com.dradevio.net.driver.TransferOrderRequest
import com.dradevio.net.driver.TransferOrderTask
import com.dradevio.net.driver.WayBillIdRequest2
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder
import java.util.HashMap

/**
 * 订单转单申述流程类
 *
 */
class TransferAppealProcess(val activity: AppCompatActivity) {

    /**
     * loadState starts as Loading in init and moves to LoadSuccess or LoadError once the detail
     * response arrives.
     */
    enum class LoadState {
        Loading, LoadError, LoadSuccess
    }


    /**
     * The application context is used for toasts, intents and launching screens, so those calls do
     * not depend on the activity.
     */
    val app = AppUtils.getUuApplication(activity)

    // 页面状态
    val loadState = mutableStateOf(LoadState.Loading)

    // 网络错误,true时显示缺省页面，点击需要刷新页面，false时显示顶部异常提示页面，可点击关闭
    var isNetworkError = true

    // 异常错误提示内容
    var errorMessage = ""

    // 申述理由
    val reasonList = mutableListOf<DriverTransferInfo>()

    // 选中的申述理由
    val selectedReason = mutableStateOf<DriverTransferInfo?>(null)

    // 自定义申述理由是否需要显示
    val needsCustomReason = mutableStateOf(false)

    // 自定义申述理由的内容
    var customReason = ""

    /**
     * Filled from transferTypeList; each entry is what the UI passes to submit, where enabled and
     * mode decide the path.
     */
    val extraItems = mutableListOf<TransferConfig>()


    // 网络请求
    private var detailRequest: OrderRecordTask? = null
    private var transferRequest: TransferOrderTask? = null

    // 确认弹框
    private var confirmDialog: DialogBuilder<Any>? = null

    /**
     * Created by registerReceiver during init and unregistered in release.
     */
    private var receiver: CallbackReceiver? = null

    var orderId = ""
    /**
     * Defaults to 2 when the intent has no "serviceType" extra; it is also substituted into the
     * rules page URL and passed to the payment screen.
     */
    var serviceType = 2

    companion object {
        /**
         * 处理转单申述信息的请求结果
         */
        private fun requestTransferAppeal(
            detailCallback: TransferAppealProcess,
            response: ApiResponse<TransferOptionsBean>
        ) {
            // Both lists are filled before loadState flips to LoadSuccess, so a UI reacting to
            // that state change sees complete lists.
            if (response.isValid) {
                detailCallback.reasonList.addAll(response.data.reasonList)
                detailCallback.extraItems.addAll(response.data.transferTypeList)
                detailCallback.loadState.value = LoadState.LoadSuccess
            } else {
                // Code 1 selects the full-page retry layout with a fixed network message; any
                // other failure code keeps isNetworkError false and shows the server's message.
                detailCallback.isNetworkError = response.code == 1
                detailCallback.errorMessage =
                    if (detailCallback.isNetworkError) "抱歉，您的网络异常" else response.message
                detailCallback.loadState.value = LoadState.LoadError
            }
        }

        private fun handleTransferResult(
            detailCallback: TransferAppealProcess,
            response: ApiResponse<*>
        ) {
            // On success the code dispatches "transfer_order_pay_success" (the action this class's
            // own receiver finishes on) and "update_my_order", then opens the order-transfer
            // screen for orderId and finishes the activity.
            if (response.isValid) {
                AppUtils.startIntent(
                    detailCallback.app,
                    Intent("transfer_order_pay_success")
                )
                val broadIntent =
                    Intent()
                broadIntent.action = "update_my_order"
                AppUtils.startIntent(detailCallback.app, broadIntent)
                val intent = IntentRouter.createOrderTransfer(
                    detailCallback.app,
                    detailCallback.orderId
                )
                ActivityLauncher.startContextActivity(detailCallback.app, intent)
                detailCallback.activity.finish()
            } else {
                // On failure the code only shows a toast, so the user stays on the page and can
                // submit again.
                AppUtils.showToast(detailCallback.app, response.message)
            }

        }
    }

    private fun showConfirmDialog(mode: Int, reason: String, reasonType: String) {
        // Any earlier dialog is dismissed first, so repeated submits never stack two
        // confirmations.
        confirmDialog?.dismiss()
        confirmDialog = DialogBuilder<Any>(activity).also {
            it.process.setButtonType(1)
            it.process.setTitle("转单确认")
            it.process.setSubTitle("您是否确认转单")
            it.process.setSureText("确认")
            it.process.setCancelText("取消")
            // Only which == 1 (the "确认" button) sends the request, using the mode and reason
            // captured at submit time; every button returns true.
            it.process.setClickListener { dialog, which, _ ->
                if (which == 1) {
                    requestTransfer(mode, reason, reasonType)
                }
                true
            }
        }
        confirmDialog?.show()
    }

    private fun cancelDetailRequest() {
        detailRequest?.cancel()
    }

    private fun cancelTransferRequest() {
        transferRequest?.cancel()
    }

    // 选择原因
    fun selectReason(reason: DriverTransferInfo?) {
        // A custom text is required only when the selected reason's transferCode is 1; choosing
        // any other reason clears typed text, so coming back to code 1 starts empty.
        selectedReason.value = reason
        needsCustomReason.value = isCustomReasonRequired()
        if (!needsCustomReason.value) {
            updateCustomReason("")
        }
    }

    // 其他理由输入框文字改变通知
    fun updateCustomReason(text: String) {
        customReason = text
    }

    // 打开规则
    fun openRules() {
        val replaceMap = HashMap<String, String>()
        // The "{$ServiceType}" placeholder in the rules URL read from preferences is replaced by
        // serviceType, so 2 becomes "2".
        replaceMap["{\$ServiceType}"] = serviceType.toString()
        val intent: Intent = WebPageLauncher.openUrlWithParams(
            activity,
            "转单规则",
            SharedPrefsHelper.readString(app, "27"),
            replaceMap
        )
        ActivityLauncher.startActivity(activity, intent)
    }

    // 确定
    fun submit(bean: TransferConfig) {
        // The checks run in order: a reason must be selected; then, for code 1, the custom text
        // needs at least 5 UTF-16 characters, so "太远了" (3) shows a toast and returns.
        val reason = selectedReason.value ?: run {
            AppUtils.showToast(app, "请选择转单原因")
            return
        }

        val reasonText = if (isCustomReasonRequired()) {
            if (customReason.length < 5) {
                AppUtils.showToast(app, "转单原因不少于5个字")
                return
            }
            customReason
        } else {
            reason.transferReason
        }

        // An enabled config opens the payment screen with type 1; otherwise the user confirms in a
        // dialog and the transfer is requested here. Both paths send transferCode as a string,
        // e.g. 3 becomes "3".
        if (bean.enabled) {
            val intent = IntentRouter.createOrderTransPay(
                activity,
                orderId,
                1,
                serviceType,
                bean.mode,
                reasonText,
                reason.transferCode.toString()
            )
            ActivityLauncher.startActivity(activity, intent)
        } else {
            showConfirmDialog(bean.mode, reasonText, reason.transferCode.toString())
        }

    }


    // 判断自定义申述理由是否展示
    private fun isCustomReasonRequired(): Boolean {
        // A null selection yields null, which is not equal to 1, so it counts as not required.
        return selectedReason.value?.transferCode == 1
    }

    // 释放
    fun release() {
        // This must run when the activity is destroyed, since the receiver was registered with
        // that activity.
        confirmDialog?.dismiss()
        cancelDetailRequest()
        cancelTransferRequest()
        receiver?.let {
            AppUtils.unregisterReceiver(activity, it)
        }
    }

    private fun registerReceiver() {
        receiver = CallbackReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("transfer_order_pay_success")
        AppUtils.registerReceiver(activity, receiver, intentFilter)
    }

    /**
     *
     * @param activity 转单申述页面activity
     */
    init {
        // Kotlin runs property initialisers and this block in declaration order, so all fields
        // above exist here. The extras are read before loadAppealDetail because the request uses
        // orderId, and a missing "orderId" extra becomes the text "null".
        registerReceiver()
        loadState.value = LoadState.Loading
        activity.intent.apply {
            orderId = getStringExtra("orderId").toString()
            serviceType = getIntExtra("serviceType", 2)
        }

        loadAppealDetail()
    }


    private fun loadAppealDetail() {
        // The previous detail task is cancelled before a new one replaces it.
        cancelDetailRequest()
        detailRequest = OrderRecordTask(activity).also {
            it.enqueue(WayBillIdRequest2(orderId)) { responseTransferAppealDetail ->
                requestTransferAppeal(this, responseTransferAppealDetail)
            }
        }
    }

    /**
     * transferType carries the config's mode, origRemark the reason text, and reason the
     * transferCode string; the two literal strings are passed as given.
     */
    private fun requestTransfer(transferType: Int, origRemark: String, reason: String) {
        cancelTransferRequest()
        transferRequest = TransferOrderTask(activity).also {
            it.enqueue(
                TransferOrderRequest(
                    orderId,
                    "1",
                    "0",
                    transferType,
                    origRemark,
                    reason
                )
            ) { responseTransfer ->
                handleTransferResult(this, responseTransfer)
            }
        }
    }

    /**
     * Finishes the page when a payment success arrives, whether it was sent by the payment screen
     * or by handleTransferResult.
     */
    inner class CallbackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "transfer_order_pay_success") {
                activity.finish()
            }
        }
    }
}
