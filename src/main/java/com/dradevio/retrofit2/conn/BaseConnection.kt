/*
 * Holds the per-request cancel flag and the optional wait dialog shared by the Retrofit callbacks
 * that subclass it. A caller sets the dialog options with setDialogConfig before showDialog runs,
 * and subclasses call dismissDialog when the request ends. A cancelable dialog gets a
 * DialogCancelListener that routes a user cancel back into cancel(), which then detaches that
 * listener so later cancels are ignored.
 */
package com.dradevio.retrofit2.conn

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import com.alvirel.common.dialog.CommonDialog
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.log.UuLog
import retrofit2.Callback

abstract class BaseConnection<T>(val context: Context? = null) : Callback<ApiResponse<T>> {
    private var canceled = false
    /**
     * Starts with show false, so no dialog appears unless setDialogConfig turns it on.
     */
    private var dialogConfig: UuNetDialogConfig = UuNetDialogConfig(false, false, "")
    private var dialog: CommonDialog? = null
    private var cancelListener: DialogCancelListener<T>? = null

    private fun createDialog(): Dialog? {
        context?.let { ctx ->
            if (ctx is Activity && !ctx.isFinishing) {
                var text = dialogConfig.waitText
                if (text.isEmpty()) {
                    text = "请稍后"
                }
                dialog = CommonDialog(ctx, text,0)
                if (!dialogConfig.cancel) {
                    dialog!!.setCancelable(false)
                    dialog!!.setCanceledOnTouchOutside(false)
                } else {
                    dialog!!.setCancelable(true)
                    dialog!!.setCanceledOnTouchOutside(true)
                    cancelListener = DialogCancelListener(this)
                    dialog!!.setOnCancelListener(cancelListener)
                }
            } else if (UuLog.isEnabled()) {
                UuLog.debug("Activity已经销毁${ctx.javaClass}")
            }
        }
        return dialog
    }

    protected open fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    fun setDialogConfig(show: Boolean, cancelable: Boolean, waitText: String) {
        dialogConfig.show = show
        dialogConfig.cancel = cancelable
        dialogConfig.waitText = waitText
    }

    fun isCanceled(): Boolean {
        return canceled
    }

    open fun cancel() {
        canceled = true
        if (cancelListener != null) {
            cancelListener!!.clear()
        }
    }

    fun setCanceled(canceled: Boolean) {
        this.canceled = canceled
    }

    protected fun showDialog() {
        // Dialogs are shown only from the main thread; on any other thread the request goes on
        // without a dialog and only a debug line is logged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (dialogConfig.show) {
                val dialog = createDialog()
                dialog?.show()
            }
        } else {
            UuLog.debug("非主进程，不能显示对话框")
        }
    }
}
