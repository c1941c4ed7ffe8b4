/*
 * Applies a switch push. A body of "1" or "0" is written as the switch state, the agent state is
 * refreshed, and true is returned. Any other body, including null, changes nothing and returns
 * false.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import com.milanix.beltanex.worker.BaseApplication
import com.dradevio.push.bean.TextPushMessage
import com.dradevio.system.app.AppServices

object ToggleConfigPushHandler {

    @JvmStatic
    fun handle(context: Context, mApp: BaseApplication, pushObj: TextPushMessage?): Boolean {
        pushObj ?: return false
        return when (pushObj.notifyBody) {
            "1" -> {
                AppServices.getBaseFixConfig().setSwitchState(1)
                // The agent state is refreshed only after the new switch state has been written.
                AppServices.getAppFunction().refreshAgentState()
                true
            }
            "0" -> {
                AppServices.getBaseFixConfig().setSwitchState(0)
                AppServices.getAppFunction().refreshAgentState()
                true
            }
            else -> {
                false
            }
        }
    }
}
