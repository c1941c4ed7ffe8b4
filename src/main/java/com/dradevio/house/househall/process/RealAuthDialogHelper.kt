/*
 * Shows a RealPersonDialog filled from the user's realPersonVerifyList and routes each dialog
 * action to a screen started for a result. An empty or null list dismisses and drops any dialog
 * instead of showing it. One dialog instance is reused across calls and refilled each time, and
 * release dismisses it.
 */
package com.dradevio.house.househall.process

import android.app.Activity
import android.content.Intent
import com.dradevio.house.househall.fragment.FragmentHouseHall
import com.dradevio.realauth.dialog.RealPersonDialog
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher

class RealAuthDialogHelper(
    activity: Activity?, application: UuApplication?,
    fragment: FragmentHouseHall
) {

    /**
     * activity may be null; it is passed as is to the dialog and to the launcher.
     */
    private val activity: Activity? = activity
    private val application: UuApplication?
    private val fragment: FragmentHouseHall

    // 实名认证相关
    private var dialog: RealPersonDialog? = null

    init {
        this.application = application
        this.fragment = fragment
    }

    /**
     * 销毁dilog
     */
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * 显示实名认证弹框
     */
    fun showRealAuthDialog() {
        val data =
            AppServices.getCustomUserInfo().realPersonVerifyList
        // With nothing to verify, any open dialog is closed and released rather than shown empty.
        if (data.isNullOrEmpty()) {
            dismissDialog()
            return
        }
        if (dialog == null) {
            dialog = RealPersonDialog(activity)
        }
        // The items are reloaded on every call, so reopening the dialog shows the current list.
        dialog!!.loadItems(data)
        dialog!!.show()

        // The listener is replaced on every call and set after show.
        dialog?.listener = (object : RealPersonDialog.OnActionListener {
            override fun onGotoAliAuth(intent: Intent?) {
                // Three actions start through the fragment, while the QR scan action starts
                // through the activity, and each uses its own fixed request code.
                ActivityLauncher.startFragmentActivityForResult(fragment, intent, 9)
            }

            override fun onGotoScanQrCode(intent: Intent?) {
                ActivityLauncher.startActivityForResult(activity, intent, 6)
            }

            override fun onCompleteInfo(intent: Intent?) {
                ActivityLauncher.startFragmentActivityForResult(fragment, intent, 3)
            }

            override fun onOtherAction(intent: Intent?) {
                ActivityLauncher.startFragmentActivityForResult(fragment, intent, 31)
            }
        })
    }

    fun release() {
        this.dismissDialog()
    }

}
