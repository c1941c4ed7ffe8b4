/*
 * A message dialog whose window is moved to a system window layer so it can show above other apps.
 * After MessageDialog is built with the context and message, the window type is set from the
 * running Android version, but only when AppUtils.canDrawOverlays returns true.
 */
package com.veltavia.beltanex.worker.smartAssign.handle

import android.content.Context
import android.os.Build
import android.view.Window
import android.view.WindowManager
import com.alvirel.dialog.MessageDialog
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UserLocalConfigAccessor

internal class ProcessingDialog(context: Context?, message: String?) :
    MessageDialog(context, message) {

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
            // Example: API 26 gets TYPE_APPLICATION_OVERLAY and API 24 gets TYPE_PHONE; API 23
            // gets TYPE_TOAST when getSystemDialogMode() is 0 and TYPE_PHONE otherwise.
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
