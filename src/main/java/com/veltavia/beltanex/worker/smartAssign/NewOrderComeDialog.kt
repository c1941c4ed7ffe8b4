/*
 * Shows a SmartAssignProcess page inside a dialog window that can sit above other apps. The
 * constructor inflates a container layout and builds the process with a host adapter. The adapter
 * inflates the process's layout into that container and routes findViewById and dismiss back to
 * this dialog. It then hands the process the launch intent. updateIntent feeds later intents to
 * the same process, dismiss tears the process down before closing, and showSafely turns a failed
 * show into a false result.
 */
package com.veltavia.beltanex.worker.smartAssign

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
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.huanxin.R
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil

/**
 * “有新订单来”Dialog 页面
 * 使用 SmartAssignProcess 托管的 Dialog 页面
 */
class NewOrderComeDialog(context: Context?, intent: Intent) :
    Dialog(context!!, R.style.driverdialog_BaseDialog) {

    /**
     * Assigned in init only after the container exists, because the host adapter inflates into
     * that container.
     */
    private val process: SmartAssignProcess
    private val app: UuApplication = AppUtils.getUuApplication(context!!)
    private var container: ViewGroup? = null

    init {
        setContentView(com.dradevio.freight.R.layout.dialog_new_order_come_container)
        container = findViewById(com.dradevio.freight.R.id.dialog_container)
        // The anonymous subclass makes the process read this dialog's Window instead of having
        // none of its own.
        process = object : SmartAssignProcess(context!!, createProcessHost()) {
            override val window: Window?
                get() = this@NewOrderComeDialog.window
        }
        // Must follow the assignment above; the process reads its bean from this intent.
        process.initFromIntent(intent)
        // Set before any show, since the window type has to be chosen before the window is
        // attached.
        setWindowType(window)
        // Back press and outside taps are both blocked, so closing only happens through dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun updateIntent(intent: Intent) {
        process.initFromIntent(intent)
    }

    /**
     * A null window is left alone. For example, API 25 always gets TYPE_PHONE, and API 23 gets
     * TYPE_TOAST only when getSystemDialogMode returns 0.
     */
    fun setWindowType(win: Window?) {
        if (win != null) {
            // Below API 24 the type follows the stored float window setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                win.setType(WindowManager.LayoutParams.TYPE_PHONE)
            } else if (UserLocalConfigAccessor.getSystemDialogMode() == 0) {
                win.setType(WindowManager.LayoutParams.TYPE_TOAST)
            } else {
                win.setType(WindowManager.LayoutParams.TYPE_PHONE)
            }
        }
    }

    /**
     * Both external callers and the process's own dismiss request land here, so the process is
     * destroyed before the window goes away.
     */
    override fun dismiss() {
        process.onDestroy()
        super.dismiss()
    }

    private fun createProcessHost(): BaseDialogProcess.DialogWindow {
        return object : BaseDialogProcess.DialogWindow {
            override fun setContentView(contentViewID: Int) {
                val inflater = LayoutInflater.from(
                    context
                )
                // With a non-null root, inflate attaches the views to container, so each call adds
                // to what is already there.
                inflater.inflate(contentViewID, container)
            }

            override fun <T : View?> findViewById(viewID: Int): T {
                return this@NewOrderComeDialog.findViewById<T>(viewID)
            }

            /**
             * The cancel flags are fixed in init, so requests from the process are ignored.
             */
            override fun setCancelable(enable: Boolean) {
                //不需要处理
            }

            override fun setCanceledOnTouchOutside(enable: Boolean) {
                //不需要处理

            }

            override fun dismiss() {
                this@NewOrderComeDialog.dismiss()
            }
        }
    }

    /**
     * Returns false instead of throwing when the window cannot be shown, and reports the failure
     * so the caller can fall back.
     */
    fun showSafely(): Boolean {
        var ret = false
        try {
            super.show()
            ret = true
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportPage(context, "NewOrderComeDialog show err")
        }
        return ret
    }
}
