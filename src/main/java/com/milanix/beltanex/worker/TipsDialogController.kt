/*
 * Ties the tips popup to app foreground state. registerListener must be called to attach an
 * ActivityStateListener to the tracker. Its start and stop count callbacks switch screenshot
 * permission on the application's appFunction, and each resume shows any amount pending in
 * RealTipsDialog without delay. showTipsDialog lazily creates one TipsDispatcher and adds amounts
 * to it, synchronized so concurrent calls share that instance.
 */
package com.milanix.beltanex.worker

import android.app.Activity
import com.alvirel.dialog.RealTipsDialog
import com.alvirel.dialog.TipsDispatcher
import com.dradevio.system.app.AppForegroundTracker
import com.dradevio.system.app.UuApplication

class TipsDialogController(mApplication: UuApplication, tracker: AppForegroundTracker?) {
    var application: UuApplication
    var activityProvider: AppForegroundTracker?
    private var tipsDialog: TipsDispatcher? = null
    var listener: AppForegroundTracker.ActivityStateListener? = null
    val activity: Activity?
        get() = if (activityProvider != null) activityProvider!!.resumedActivity else null

    private fun applyKeepScreenOn(i: Int) {
        val appFunction = application.appFunction
        // Any non-zero count enables screenshots and 0 disables them. A null appFunction skips the
        // call.
        appFunction?.setScreenshotEnabled(i != 0)
    }

    fun registerListener() {
        listener = object : AppForegroundTracker.ActivityStateListener {
            override fun onStartCountChanged(i: Int) {
                applyKeepScreenOn(i)
            }

            override fun onStopCountChanged(i: Int) {
                applyKeepScreenOn(i)
            }

            override fun onResumed() {
                val tips = RealTipsDialog.pendingAmount
                // A pending amount of exactly 0.0 means there is nothing to show.
                if (tips != 0.0) {
                    showTipsDialog(tips, false)
                }
            }

            override fun onPaused() {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
        if (activityProvider != null) activityProvider!!.addListener(listener!!)
    }

    fun unregisterListener() {
        if (listener != null) {
            // The listener field stays set after removal.
            if (activityProvider != null) activityProvider!!.removeListener(listener!!)
        }
    }

    @JvmOverloads
    @Synchronized
    fun showTipsDialog(tips: Double, delay: Boolean = true) {
        if (tipsDialog == null) {
            tipsDialog = TipsDispatcher(application)
        }
        tipsDialog!!.addAmount(tips, delay)
    }

    init {
        application = mApplication
        activityProvider = tracker
    }
}
