package com.dradevio.othersetting.process

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.dradevio.permission.impl.notification.NotificationPermissionHelper
import com.dradevio.util.ActivityLauncher

/**
 * 推送设置开关: a tap asks for the notification permission while it is missing, and otherwise
 * opens the system notification settings, where the user turns notifications off.
 */
class NotificationSwitchProcess(
    private val pushEnabledState: MutableState<Boolean>,
    private val activity: Activity
) {

    private var requester: NotificationPermissionHelper? = null

    fun checkPermission() {
        if (NotificationPermissionHelper.isGranted(activity, PERMISSION)) {
            ActivityLauncher.startActivity(activity, NotificationPermissionHelper.createSettingsIntent(activity))
            return
        }
        requester = NotificationPermissionHelper(activity).also {
            it.requestPermissions(arrayOf(PERMISSION)) { _, results ->
                pushEnabledState.value = results.all { granted -> granted }
            }
        }
    }

    fun release() {
        requester = null
    }

    companion object {
        const val PERMISSION = "com.alvirel.permission.REQUEST_NOTIFICATION"
    }
}
