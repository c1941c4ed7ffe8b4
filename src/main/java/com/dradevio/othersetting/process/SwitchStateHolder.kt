/*
 * Holds Compose state for three slide-button switches backed by the user local config. Each state
 * starts from the stored value. setOption writes the store first and then reloads the state from
 * it, so the UI shows what was actually stored. Turning any option on reports analytics event 918
 * with the option type.
 */
package com.dradevio.othersetting.process

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsUtil

class SwitchStateHolder(activity: Activity) {

    private val application = AppUtils.getBaseApplication(activity)

    val option1State = mutableStateOf(isOption1On())

    val option2State = mutableStateOf(isOption2On())

    val option3State = mutableStateOf(isOption3On())


    private fun isOption1On(): Boolean {
        return AppServices.getUserLocalConfig().slideButtonGrabOrder == 1
    }

    private fun isOption2On(): Boolean {
        return AppServices.getUserLocalConfig().slideButtonOperateOrder == 1
    }

    private fun isOption3On(): Boolean {
        return AppServices.getUserLocalConfig().slideButtonCallPhone == 1
    }

    /**
     * Types 1 to 3 map to option1 to option3. Any other type writes nothing, yet turning it on
     * still reports the event.
     */
    fun setOption(open: Boolean, type: Int) {
        when (type) {
            1 -> {
                AppServices.getUserLocalConfig().slideButtonGrabOrder = if (open) 1 else 0
                option1State.value = isOption1On()
            }
            2 -> {
                AppServices.getUserLocalConfig().slideButtonOperateOrder = if (open) 1 else 0
                option2State.value = isOption2On()
            }
            3 -> {
                AppServices.getUserLocalConfig().slideButtonCallPhone = if (open) 1 else 0
                option3State.value = isOption3On()
            }
        }

        // 统计
        if (open) {
            val map: MutableMap<String, String> =
                HashMap()
            map["type"] = type.toString()
            AnalyticsUtil.reportEventCodeWithParams(
                application, 918, map
            )
        }
    }


}
