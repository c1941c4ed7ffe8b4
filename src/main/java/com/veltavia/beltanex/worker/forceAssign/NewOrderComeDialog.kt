/*
 * Shows the new-order prompt as a non-cancelable dialog that can appear over other apps.
 * Construction lays out a container and wires an OrderDialogProcess to a DialogWindow adapter over
 * this dialog. It then passes the intent to the controller and sets an overlay window type.
 * Dismissing destroys the controller before closing, and showSafely turns a failed show into a
 * false result.
 */
package com.veltavia.beltanex.worker.forceAssign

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

/**
 * 功能：抢单弹出
 */
class NewOrderComeDialog(context: Context?, intent: Intent) :
    Dialog(context!!, R.style.driverdialog_BaseDialog) {
    private val controller: OrderDialogProcess
    private val app: UuApplication
    private var container: ViewGroup?

    init {
        app = AppUtils.getUuApplication(context)
        setContentView(com.dradevio.freight.R.layout.dialog_new_order_come_container)
        container = findViewById(com.dradevio.freight.R.id.dialog_container)
        // This comes after container is found, because the host inflates the controller's layouts
        // into it.
        controller = object : OrderDialogProcess(getContext(), createDialogHost()) {
            override val window: Window?
                get() = this@NewOrderComeDialog.window
        }
        controller.initFromIntent(intent)
        // A dialog built on an application context has no activity window token, so it needs an
        // overlay window type to be shown at all.
        applyWindowType(window)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * The host's dismiss also lands here, so the controller is destroyed whichever side closes the
     * dialog.
     */
    override fun dismiss() {
        controller.onDestroy()
        super.dismiss()
    }

    private fun createDialogHost(): DialogWindow {
        return object : DialogWindow {
            override fun setContentView(layoutResId: Int) {
                LayoutInflater.from(context).inflate(layoutResId, container)
            }

            override fun <T : View?> findViewById(id: Int): T {
                return this@NewOrderComeDialog.findViewById(id)
            }

            override fun dismiss() {
                this@NewOrderComeDialog.dismiss()
            }

            override fun setCancelable(cancelable: Boolean) {
            }

            override fun setCanceledOnTouchOutside(cancelable: Boolean) {
            }
        }
    }

    /**
     * From Android O, TYPE_APPLICATION_OVERLAY is the overlay type apps may use. Below N, the
     * stored system dialog mode picks TYPE_TOAST for 0 and TYPE_PHONE for any other value. A null
     * window is left unchanged.
     */
    fun applyWindowType(window: Window?) {
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE)
            } else if (UserLocalConfigAccessor.getSystemDialogMode() == 0) {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST)
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE)
            }
        }
    }

    /**
     * Adding an overlay window can throw, for example when the overlay permission is missing. Any
     * Exception is logged and reported, and the false result lets the caller react.
     */
    fun showSafely(): Boolean {
        try {
            super.show()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportPage(this.context, "NewOrderComeDialog show err")
        }
        return false
    }
}
