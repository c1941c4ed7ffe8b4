/*
 * Sends an assign request for a smart-assigned order and manages the dialogs around it.
 * assignOrder and assignWithLimit both go through requestAssign, which cancels the earlier task,
 * shows a non-cancelable processing dialog and enqueues an OrderAssignRequest.
 * handleAssignResponse then closes that dialog, and either clears the order and notifies the
 * callback or shows an error dialog. dismissAll cancels the task and closes both dialogs.
 */
package com.veltavia.beltanex.worker.smartAssign.handle

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.veltavia.beltanex.worker.smartAssign.SmartAssignManager
import com.veltavia.beltanex.worker.smartAssign.SmartAssignOrderBean
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.net.driver.BackgroundTask
import com.dradevio.net.driver.OrderAssignRequest
import com.dradevio.service.normal.NormalJobLauncher
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor

class SmartAssignHandler(val context: Context) {

    /**
     * Receives the order once it is assigned, whether through the server reply or through
     * assignDirectly.
     */
    interface SmartAssignCallback {
        fun onAssigned(bean: SmartAssignOrderBean)
    }

    /**
     * Application used for the toast, SmartAssignManager.clearOrder and the unread-count reset
     * after a successful assign.
     */
    private val app: BaseApplication =
        AppUtil.getBaseApplication(context)

    fun assignWithLimit(bean: SmartAssignOrderBean, reasonId: Int) {
        // Sends assign type 3 with the caller's refuse reason id.
        requestAssign(bean, 3, reasonId)
    }

    fun assignOrder(bean: SmartAssignOrderBean) {
        // Sends assign type 1 with reason id 0.
        requestAssign(bean, 1, 0)
    }

    /**
     * Hands the order status update to the background job and drops the order from
     * SmartAssignManager without a request of its own, then still fires the callback.
     */
    fun assignDirectly(mApp: BaseApplication,bean: SmartAssignOrderBean) {
        // Both calls here use the mApp argument, not the app field.
        NormalJobLauncher.startOrderReplay(
            mApp,
            bean.orderId,
            bean.subOrderIds,
            -1,
            0
        )
        SmartAssignManager.clearOrder(
            mApp,
            bean.orderId
        )
        callback?.onAssigned(bean)
    }


    /**
     * Task of the request in flight, kept so that a new request or dismissAll can cancel it.
     */
    private var assignRequest: BackgroundTask? = null
    private var processingDialog: ProcessingDialog? = null
    private var errorDialog: ServerErrorDialog<Any>? = null
    /**
     * Stays null until setCallback is called; while it is null, assign results reach no listener.
     */
    private var callback: SmartAssignCallback? = null

    private fun requestAssign(
        bean: SmartAssignOrderBean,
        assignType: Int,
        reasonId: Int
    ) {
        // The previous task is cancelled before a new one starts, so assignRequest tracks at most
        // one task.
        cancelAssignRequest()
        showProcessingDialog()
        val task = BackgroundTask(context).also {
            assignRequest = it
        }
        task.enqueue(
            OrderAssignRequest(
                bean.orderId,
                assignType,
                reasonId,
                bean.subOrderIds
            )
        ) { response ->
            handleAssignResponse(bean, response)
        }
    }

    private fun handleAssignResponse(
        bean: SmartAssignOrderBean,
        response: ApiResponse<*>
    ) {
        dismissProcessingDialog()
        // On success the order is cleared before the callback fires, so the callback runs after
        // SmartAssignManager has dropped it.
        if (response.isSuccess) {
            AppUtils.showToast(app, response.message ?: "")
            SmartAssignManager.clearOrder(app, bean.orderId)
            callback?.onAssigned(bean)
            val token = BaseUserInfoAccessor.getToken()
            // The unread count is reset and the update_my_order intent is sent only when the token
            // is non-empty and the app is in the foreground; a background app skips both.
            if (!TextUtils.isEmpty(token) && !app.isInBackground()) {
                app.appFunction.unreadCount =
                    0
                AppUtils.startIntent(
                    app,
                    Intent("update_my_order")
                )
            }
        } else {
            showErrorDialog(response.message)
        }
    }

    //===============弹窗
    private fun showProcessingDialog() {
        // Dismissing first keeps at most one processing dialog on screen when requests follow each
        // other.
        dismissProcessingDialog()
        val messageDialog = ProcessingDialog(
            context,
            "处理中..."
        )
        messageDialog.setCancelable(false)
        processingDialog = messageDialog
        processingDialog?.show()
    }

    private fun dismissProcessingDialog() {
        processingDialog?.dismiss()
        processingDialog = null
    }

    private fun showErrorDialog(message: String) {
        // Any earlier error dialog is closed before the new one replaces it in errorDialog.
        errorDialog?.dismiss()
        val dialog = ServerErrorDialog<Any>(context)
        errorDialog = dialog
        val process = dialog.getProcess()
        process.setButtonType(0)
        process.setCancelable2(false)
        process.setCanceledOnTouchOutside2(false)
        process.setTitle("结果未知")
        process.setSubTitle(message)
        process.setSureText("确定")
        // Every click is routed to allowProcessClick.
        process.setClickListener { process, which, dialog ->
            allowProcessClick(process, which, dialog)
        }
        errorDialog?.show()
    }

    private fun cancelAssignRequest() {
        assignRequest?.cancel()
        assignRequest = null
    }

    fun setCallback(callback: SmartAssignCallback) {
        this.callback = callback
    }

    fun dismissAll() {
        cancelAssignRequest()
        dismissProcessingDialog()
        errorDialog?.dismiss()
    }

    /**
     * Returns true for every click; none of the arguments are read.
     */
    private fun allowProcessClick(
        process: TitleDialogProcess<*>,
        which: Int,
        dialog: Any?
    ): Boolean {
        return true
    }
}
