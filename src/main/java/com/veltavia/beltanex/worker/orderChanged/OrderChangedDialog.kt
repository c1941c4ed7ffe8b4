/*
 * Shows the same order flow as a system-level Dialog instead of an Activity. The constructor
 * builds the container and creates the OrderChangedDialog2 flow against a DialogWindow that
 * inflates into that container. It then feeds the flow the Intent and sets an overlay window type,
 * so the dialog can appear outside the app. Callers show it with showSafely. Every dismiss,
 * whether from the flow's buttons or a direct call, runs the flow's onDestroy first.
 */
package com.veltavia.beltanex.worker.orderChanged

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.process.BaseDialogProcess.DialogWindow
import com.dradevio.huanxin.R
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil

class OrderChangedDialog(context: Context?, intent: Intent) : Dialog(context!!, R.style.driverdialog_BaseDialog) {
    private val application: UuApplication = AppUtils.getUuApplication(context)
    private var dialogContainer: ViewGroup? = null

    private val process: OrderChangedDialog2

    /**
     * The container must exist before initFromIntent, because the flow inflates its layout into it
     * during that call.
     */
    init {
        setContentView(com.dradevio.freight.R.layout.dialog_new_order_come_container)
        dialogContainer = findViewById(com.dradevio.freight.R.id.dialog_container)
        process = object : OrderChangedDialog2(getContext(), newDialogWindow()) {
            override fun getWindow() = this@OrderChangedDialog.window
        }
        process.initFromIntent(intent)
        setWindowType(window)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun newDialogWindow(): DialogWindow = object : DialogWindow {
        override fun setContentView(layoutResID: Int) {
            LayoutInflater.from(context).inflate(layoutResID, dialogContainer)
        }

        override fun dismiss() {
            this@OrderChangedDialog.dismiss()
        }

        override fun setCancelable(cancelable: Boolean) = Unit

        override fun setCanceledOnTouchOutside(cancel: Boolean) = Unit

        override fun <T : View?> findViewById(id: Int) =
            this@OrderChangedDialog.findViewById<T>(id)
    }

    /**
     * API 26 and up uses TYPE_APPLICATION_OVERLAY, and API 24 and 25 use TYPE_PHONE. Older
     * releases use TYPE_TOAST only when the stored system dialog mode is 0, and TYPE_PHONE
     * otherwise.
     */
    fun setWindowType(window: Window?) {
        if (window == null) return

        val sdkInt = Build.VERSION.SDK_INT
        when {
            sdkInt >= Build.VERSION_CODES.O -> window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            sdkInt >= Build.VERSION_CODES.N -> window.setType(WindowManager.LayoutParams.TYPE_PHONE)
            UserLocalConfigAccessor.getSystemDialogMode() == 0 -> window.setType(WindowManager.LayoutParams.TYPE_TOAST)
            else -> window.setType(WindowManager.LayoutParams.TYPE_PHONE)
        }
    }

    /**
     * Any exception from show is caught, reported as a page event, and turned into a false result,
     * so the caller can fall back.
     */
    fun showSafely(): Boolean {
        var isShow = false
        try {
            super.show()
            isShow = true
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportPage(context, "OrderChangedDialog show err")
        }
        return isShow
    }

    /**
     * Runs the flow's onDestroy before closing; the DialogWindow's dismiss also routes here.
     */
    override fun dismiss() {
        process.onDestroy()
        super.dismiss()
    }
}
