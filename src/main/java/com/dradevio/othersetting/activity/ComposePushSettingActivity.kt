/*
 * Shows the push settings screen, whose switch is on only when push is enabled and the
 * notification permission is granted. Each composition recomputes pushEnabledState from
 * PushManager and NotificationPermissionHelper. A NotificationSwitchProcess is remembered across
 * recompositions and is handed that same state holder. Tapping the switch calls the process's
 * checkPermission through StopProcessAction, tapping an item finishes the activity, and onDestroy
 * releases the process.
 */
package com.dradevio.othersetting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.milanix.beltanex.worker.activity.BaseActivity
import com.alvirel.push.PushManager
import com.dradevio.othersetting.process.NotificationSwitchProcess
import com.dradevio.othersetting.view.PushSettingContent
import com.dradevio.permission.impl.notification.NotificationPermissionHelper
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 推送设置页
 */
@Route(path = "/othersetting/push_setting")
class ComposePushSettingActivity : BaseActivity() {

    /**
     * Reading its value inside setContent ties the switch to it, so any write to this state, here
     * or by the process, recomposes the content.
     */
    var pushEnabledState = mutableStateOf(false)
    /**
     * Stays null until the first composition assigns it, which is why onDestroy and
     * StopProcessAction use safe calls.
     */
    var processController: NotificationSwitchProcess? = null

    @Composable
    fun RenderContent() {
        PushSettingContent(
            switchOpen = true,
            itemClickListener = EmptyAction,
            switchClick = EmptyCallback
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Runs on every recomposition. For example, push enabled but permission denied gives
            // false, so the switch is drawn off.
            pushEnabledState.value = PushManager.isPushEnabled(this) &&
                NotificationPermissionHelper.isGranted(this, "com.alvirel.permission.REQUEST_NOTIFICATION")
            // remember returns the first instance on later recompositions, so the field is
            // reassigned with the same process object.
            processController = remember { NotificationSwitchProcess(pushEnabledState = pushEnabledState, activity = this) }
            PushSettingContent(
                switchOpen = pushEnabledState.value,
                itemClickListener = FinishAction(this),
                switchClick = StopProcessAction(this)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        processController?.release()
    }

    object EmptyAction : () -> Unit {
        override fun invoke() {}
    }

    object EmptyCallback : () -> Unit {
        override fun invoke() {}
    }

    class FinishAction(private val activity: ComposePushSettingActivity) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    class StopProcessAction(private val activity: ComposePushSettingActivity) : () -> Unit {
        override fun invoke() {
            // Does nothing if the switch is tapped before the process has been created.
            activity.processController?.checkPermission()
        }
    }
}
