/*
 * Reacts to a countdown red-packet push by steering the foreground activity: it either refreshes
 * an open packet screen or opens the action activity from the current one, always with type 1. The
 * location flag is set first, so it changes even when the app is in the background and nothing
 * else happens.
 */
package com.milanix.beltanex.worker.push

import android.app.Activity
import android.content.Intent
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehall.activity.MainVoiceActivity
import com.dradevio.redbag.activity.CountDownPacketActivity
import com.dradevio.push.bean.NotifyMsgBean
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.AppForegroundTracker

/**
 * 红包推送
 */
object RedBagPush {
    /**
     * 处理消息
     */
    @JvmStatic
    fun handleCountDownPush(
        mApp: BaseApplication,
        data: NotifyMsgBean?,
        sendOrderVoice: Boolean
    ): Boolean {
        data ?: return false
        notifyPacketActivity(
            mApp,
            1,
            data.msgContent,
            data.notifyId
        )
        return true
    }

    private fun notifyPacketActivity(
        application: BaseApplication,
        type: Int,
        msg: String?,
        notifyId: String?
    ) {
        MainActivityParentActivity.isLocationRequesting = true
        if (AppForegroundTracker.isForeground()) {
            val activity: Activity? = application.orderBridge.activity
            if (activity != null) {
                // An already open CountDownPacketActivity only gets a refresh_packet broadcast, so
                // no second packet screen is opened.
                if (activity is CountDownPacketActivity) {
                    AppUtils.startIntent(
                        application,
                        Intent("refresh_packet")
                    )
                } else {
                    // From MainVoiceActivity the countdown is stopped first, then the action
                    // activity opens as it would from any other screen; notifyId "3" suppresses
                    // the open but not the stop.
                    if (activity is MainVoiceActivity) {
                        val intent = Intent("stop_count_down")
                        AppUtils.startIntent(application, intent)
                    }
                    if ("3" != notifyId) {
                        AppUtils.openActionActivity(activity, type, msg)
                    }
                }
            }
        }
    }

}
