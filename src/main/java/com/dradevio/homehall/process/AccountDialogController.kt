/*
 * Shows and hides a RealPersonDialog that lists the current user's realPersonVerifyList, and turns
 * each dialog action into a started activity with a request code. Codes 3, 9 and 31 are started
 * from the fragment and are handled in FragmentNewHomeHall.onActivityResult. Code 6 is started
 * from the activity instead.
 */
package com.dradevio.homehall.process

import android.app.Activity
import android.content.Intent
import com.dradevio.homebase.fragment.FragmentHomeHallBase
import com.dradevio.realauth.dialog.RealPersonDialog
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher

class AccountDialogController(
    private val activity: Activity?,
    private val fragment: FragmentHomeHallBase
) {
    /**
     * Created on the first showDialog that has items, and reused until dismissDialog clears it.
     */
    private var dialog: RealPersonDialog? = null

    private fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    /**
     * 显示状态弹窗
     */
    fun showDialog() {
        val items = AppServices.getCustomUserInfo().realPersonVerifyList
        // A missing or empty list closes any dialog already open instead of showing one.
        if (items == null || items.isEmpty()) {
            dismissDialog()
            return
        }
        if (dialog == null) {
            dialog = RealPersonDialog(activity)
        }
        dialog!!.loadItems(items)
        dialog!!.show()
        // The listener is assigned again on every call, after show.
        dialog!!.listener = (object : RealPersonDialog.OnActionListener {
            override fun onGotoAliAuth(intent: Intent?) {
                ActivityLauncher.startFragmentActivityForResult(
                    fragment, intent,
                    9
                )
            }

            override fun onGotoScanQrCode(intent: Intent?) {
                ActivityLauncher.startActivityForResult(
                    activity, intent,
                    6
                )
            }

            override fun onCompleteInfo(intent: Intent?) {
                ActivityLauncher.startFragmentActivityForResult(
                    fragment, intent,
                    3
                )
            }

            override fun onOtherAction(intent: Intent?) {
                ActivityLauncher.startFragmentActivityForResult(
                    fragment, intent,
                    31
                )
            }
        })
    }

    /**
     * 隐藏状态弹窗
     */
    fun hideDialog() {
        dismissDialog()
    }
}
