/*
 * Waits for a location fix off the main thread and reports it as a NetResult through the callback.
 * onPreExecute shows an optional loading dialog, and doInBackground blocks in
 * RouteWaiter.waitForRoute. onPostExecute then closes the dialog and calls onSuccess or onFailure,
 * while onCancelled only closes the dialog. stopLocating may be called while the wait is running
 * to release it.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import android.os.AsyncTask
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.common.dialog.CommonDialog
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.lib.util.RouteWaiter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication

@StabilityInferred(parameters = 0)
class LocationTask(
    context: Context,
    callback: NetConnectionHelper.NetCallback?,
    showDialog: Boolean = false,
) :
    AsyncTask<String?, Int?, NetResult>() {
    var context: Context
    var application: UuApplication
    var locator: RouteWaiter? = null
    private var dialog: CommonDialog? = null
    var callback: NetConnectionHelper.NetCallback? = null
    var showDialog: Boolean

    init {
        this.context = context
        application = AppUtils.getBaseApplication(context)
        this.callback = callback
        this.showDialog = showDialog
    }

    /**
     * Setting the field to null makes repeated calls harmless.
     */
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * The dialog cannot be cancelled by the user, so only dismissDialog closes it.
     */
    private fun createDialog() {
        dialog = CommonDialog(context, "正在获取位置", 0)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * 是否显示loading
     */
    private fun showDialogIfNeeded() {
        if (showDialog) {
            createDialog()
            dialog?.show()
        }
    }

    /**
     * 放弃定位操作请求
     */
    fun stopLocating() {
        // Before doInBackground creates the locator, this call does nothing.
        locator?.releaseLatch()
    }

    /**
     * The result starts as UnKnownError. If the locator arrived, status and state become 1 and the
     * message includes the eta and the cached address. Otherwise the message includes the locator
     * status and the error status is kept.
     */
    override fun doInBackground(vararg strings: String?): NetResult {
        val result = NetResult.UnKnownError()
        locator = RouteWaiter(context, application)
        locator!!.waitForRoute()
        val address = application.localBean.address
        if (locator!!.arrived) {
            result.status = 1
            result.state = 1
            result.message = "定位成功(" + locator!!.eta + ") 当前位置：" + address
        } else {
            result.message = "定位失败，错误码(" + locator!!.status + ")"
        }
        return result
    }

    /**
     * The dialog is closed before the callback runs. With a null callback the result is dropped,
     * and isSuccess chooses between onSuccess and onFailure.
     */
    override fun onPostExecute(netResult: NetResult) {
        dismissDialog()
        callback?.let {
            if (NetConnectionHelper.isSuccess(netResult)) {
                it.onSuccess(this@LocationTask, netResult)
            } else {
                it.onFailure(this@LocationTask, netResult)
            }
        }
        super.onPostExecute(netResult)
    }

    /**
     * A cancelled task closes the dialog without calling the callback.
     */
    override fun onCancelled() {
        super.onCancelled()
        dismissDialog()
    }

    override fun onPreExecute() {
        super.onPreExecute()
        showDialogIfNeeded()
    }
}
