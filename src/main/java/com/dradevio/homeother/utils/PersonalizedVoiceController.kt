/*
 * Decides whether to show the prompt and handles both answers. Either button records in local
 * config that the prompt was shown and then dismisses it. Confirm also opens the slide-button
 * settings screen.
 */
package com.dradevio.homeother.utils

import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.homeother.dialog.PersonalizedVoiceDialog
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

class PersonalizedVoiceController(var activity: BaseActivity): PersonalizedVoiceDialog.PersonalizedVoiceCallback {

    private var dialog: PersonalizedVoiceDialog? = null

    override fun onConfirm() {
        UserLocalConfigAccessor.setPersonalizedVoiceDialogShown(true)
        val intent = IntentRouter.createSlideBtnSetting(activity)
        ActivityLauncher.startActivity(activity, intent)
        if (null != dialog) {
            dialog!!.dismiss()
        }
    }

    override fun onCancel() {
        UserLocalConfigAccessor.setPersonalizedVoiceDialogShown(true)
        if (null != dialog) {
            dialog!!.dismiss()
        }
    }

    /**
     * Unhooks this controller and forgets the dialog without dismissing it, so the next show
     * builds a fresh one.
     */
    fun dismissDialog() {
        if (null != dialog) {
            dialog!!.clearCallback()
        }
        dialog = null
    }

    /**
     * 每次弹出时才进行判断
     */
    fun show() {
        // 满足版本条件且尚未记录过时才显示弹窗
        val isQualified = "1.1.0.0".contains("4.9.0", false) && !UserLocalConfigAccessor.isPersonalizedVoiceDialogShown()
        // Each call re-evaluates isQualified and returns before any dialog is built when it is
        // false.
        if (!isQualified) {
            return
        }
        // The dialog is created lazily once and reused. Registering this controller routes its
        // buttons to onConfirm and onCancel.
        if (null == dialog) {
            dialog = PersonalizedVoiceDialog(
                activity
            )
            dialog!!.setCallback(this)
        }
        dialog!!.show()

    }
}
