package com.milanix.beltanex.worker.push

import android.content.Context
import com.milanix.beltanex.worker.BaseApplication
import com.dradevio.push.bean.TextPushMessage
import com.dradevio.system.app.AppServices

object ToggleConfigPushHandler {

    @JvmStatic
    fun handle(context: Context, mApp: BaseApplication, pushObj: TextPushMessage?): Boolean {
        pushObj ?: return false
        // Only "1" and "0" change the switch state and notify listeners. Any other body, including
        // null, changes nothing and returns false.
        return when (pushObj.notifyBody) {
            "1" -> {
                AppServices.baseFixConfig.setSwitchState(1)
                AppServices.appFunction2.notifyConfigChanged()
                true
            }
            "0" -> {
                AppServices.baseFixConfig.setSwitchState(0)
                AppServices.appFunction2.notifyConfigChanged()
                true
            }
            else -> {
                false
            }
        }
    }
}
