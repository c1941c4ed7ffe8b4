package com.dradevio.location.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.MessageSender
import com.milanix.beltanex.worker.PushManager
import com.milanix.beltanex.worker.asyn.net.LocationUploadTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import kotlin.math.abs

/**
 * After initialDelay, each period this thread refreshes and uploads the location, then posts the
 * navigation step to the main thread.
 */
class LocationRefreshThread(
    context: Context,
    initialDelay: Long,
    period: Long,
    isMergeMode: Boolean
) : Thread() {
    var context: Context
    var app: UuApplication?

    var period: Long
    var initialDelay: Long
    var handler: Handler
    var task: Runnable
    var running = true
    var netTask: LocationUploadTask? = null
    private val useCallbackMode: Boolean

    init {
        this.context = context
        this.app = AppUtils.getUuApplication(context)
        this.initialDelay = initialDelay
        this.period = period
        handler = Handler(Looper.getMainLooper())
        // This runs on the main thread. Checking running makes a task posted just before
        // stopRefresh do nothing.
        task = Runnable {
            if (app != null && running) {
                // 开始导航
                val f = app!!.appFunction
                if (!f.isNavigating()) {
                    f.startNavigation()
                } else {
                    f.continueNavigation()
                }
            }
        }
        this.useCallbackMode = isMergeMode
        if (!this.useCallbackMode) {
            // 提交定位
            netTask = LocationUploadTask(context, null)
        }
    }

    fun stopRefresh() {
        running = false
        interrupt()
        handler.removeCallbacksAndMessages(null)
        if (netTask != null) {
            netTask!!.onPrepare()
            netTask = null
        }
    }

    /** 刷新定位 */
    private fun refreshLocation() {
        val sysTime = SystemClock.elapsedRealtime()
        val cache = app!!.getLocationCache()!!
        val sinceLastRefresh = abs(sysTime - cache.lastRefreshTime)
        // The 10 ms slack absorbs timing jitter, since the loop sleeps period minus its own run
        // time. Example: with period 30000, a gap of 29995 still refreshes. lastRefreshTime is
        // shared with NewLocationThread.
        if (sinceLastRefresh >= period - 10) {
            cache.lastRefreshTime = sysTime
            if (useCallbackMode) {
                MessageSender.sendMessage(
                    app!!,
                    1,
                    1, object : MessageSender.SendCallback {
                        override fun onResult(success: Boolean) {
                            if (success) {
                                triggerWork()
                            }
                        }

                    })
            } else {
                if (netTask != null) {
                    if (NetConnectionHelper.isSuccess(netTask!!.submitLocation())) {
                        // 检测打开推送
                        triggerWork()
                    }
                }
            }
            // The config is refreshed whenever the time gate passes, even if the upload failed.
            AppServices.refreshAppConfig()
        }
    }

    private fun triggerWork(){
        if (app!!.getUserConfig().pushSwitch == 1) {
            PushManager.initPush(app)
        }
    }

    override fun run() {
        try {
            sleep(initialDelay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        while (running) {
            val startTime = System.currentTimeMillis()

            // 刷新定位+上报
            refreshLocation()

            // 开始导航
            handler.removeCallbacks(task)
            // Removing the earlier post keeps at most one navigation step queued.
            handler.post(task)
            // Example: with period 30000 and 1200 ms of work, the thread sleeps 28800. If the work
            // overruns the period, it sleeps 1 ms.
            var interval = period - (System.currentTimeMillis() - startTime)
            if (interval < 0) {
                interval = 1
            }
            try {
                sleep(interval)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
