package com.alvirel.dialog

import android.content.Context
import com.milanix.beltanex.lib.util.WindowLayoutChecker
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.system.R
import com.dradevio.system.app.UuApplication

/**
 * Dialog基类
 */
open class BaseAppDialog @JvmOverloads constructor(
        @JvmField var mContext: Context?,
        style: Int = R.style.FDialog
) : DialogView(mContext!!, style) {
    @JvmField
    var app: UuApplication = AppUtils.getUuApplication(mContext)
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The layout check runs on every focus gain, but only when dialogFix is 1. super is called
        // in every case.
        if (hasFocus && app.systemConfig.dialogFix == 1) {
            WindowLayoutChecker.reportIfNotLaidOut(window, mContext, this@BaseAppDialog)
        }
        super.onWindowFocusChanged(hasFocus)
    }
}
