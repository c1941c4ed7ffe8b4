/*
 * An open DialogBuilder built with the R.style.FDialog_NoClose style, whose window is raised to a
 * system layer when AppUtils.canDrawOverlays(context) is true. Callers set its title, text and
 * click handling through getProcess() and then call show(), as SmartAssignHandler and
 * RefuseOrderRepository do.
 */
package com.veltavia.beltanex.worker.smartAssign.handle

import android.content.Context
import android.os.Build
import android.view.Window
import android.view.WindowManager
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.R
import com.dradevio.system.app.UserLocalConfigAccessor
import dialog.DialogBuilder

open class ServerErrorDialog<T>(mContext: Context) : DialogBuilder<T>(
    mContext,
    R.style.FDialog_NoClose
) {
    /**
     * Keeps the constructor's context as a public property; the init block reads the builder's own
     * context property instead.
     */
    val mContext: Context = mContext

    init {
        if (AppUtils.canDrawOverlays(context)) {
            applyWindowType(window)
        }
    }

    /**
     * 根据系统版本设置
     *
     * @param window
     */
    private fun applyWindowType(window: Window?) {
        window?.let {
            val sdkVersion = Build.VERSION.SDK_INT
            if (sdkVersion >= Build.VERSION_CODES.O) { //8.0弹在最前
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else if (sdkVersion >= Build.VERSION_CODES.N) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE)
            } else {
                if (UserLocalConfigAccessor.getSystemDialogMode() == 0) {
                    window.setType(WindowManager.LayoutParams.TYPE_TOAST)
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_PHONE)
                }
            }
        }
    }
}
