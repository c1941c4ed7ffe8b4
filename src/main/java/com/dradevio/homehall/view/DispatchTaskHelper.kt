/*
 * Turns the pending dispatch task in the shared base dispatch config into either a banner state or
 * a screen launch. getPendingDispatch returns null when no task id is set. Otherwise it returns a
 * StateInfo whose text and flag depend on whether OrderKindChecker.isTypeZero accepts taskState.
 * openDispatchOrder repeats that check to choose between the dispatch task screen for the stored
 * task id and the driver dispatch map.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

class DispatchTaskHelper(private val context: Context) {
    /**
     * Example: a non-empty taskId with a taskState that passes isTypeZero gives the fixed prompt
     * and true. Any other state gives the config's taskTitle and false.
     */
    fun getPendingDispatch(): StateInfo? {
        if (!TextUtils.isEmpty(AppServices.getBaseDispatchConfig().taskId)) {
            val taskType: Int = AppServices.getBaseDispatchConfig().taskState
            if (OrderKindChecker.isTypeZero(taskType)) {
                return StateInfo("您有一个新调度任务待接收",true)
            }
            return StateInfo(AppServices.getBaseDispatchConfig().taskTitle,false)
        }
        return null
    }

    /**
     * Does not check that taskId is set, so the type-zero branch passes whatever id the config
     * currently holds.
     */
    fun openDispatchOrder() {
        val taskType: Int = AppServices.getBaseDispatchConfig().taskState
        if (OrderKindChecker.isTypeZero(taskType)) {
            // 新调度
            val dispatch: Intent = IntentRouter.createDispatchNetTask(
                context, AppServices.getBaseDispatchConfig().taskId
            )
            ActivityLauncher.startContextActivity(context, dispatch)
        } else {
            // 调度地图
            val intent: Intent = IntentRouter.createDriverDispatchMap(context)

            ActivityLauncher.startContextActivity(context, intent)
        }
    }
}
