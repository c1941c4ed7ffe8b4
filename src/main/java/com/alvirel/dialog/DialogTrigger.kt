/*
 * Registers itself with the application's activity tracker, opens a RequestDialog over the
 * currently resumed activity, and closes it when the tracker reports an activity destroyed.
 */
package com.alvirel.dialog

import android.app.Activity
import com.dradevio.system.app.AppForegroundTracker
import com.dradevio.system.app.UuApplication
import v2.ExcludedActivity

/**
 * 在当前界面弹出 [RequestDialog]，界面销毁时关闭
 */
class DialogTrigger(private val uuApplication: UuApplication) : AppForegroundTracker.ActivityStateListener {

    private var activityManager: AppForegroundTracker? = null
    private var dialog: RequestDialog? = null

    override fun onStopCountChanged(stopCount: Int) {}

    override fun onStartCountChanged(startCount: Int) {}

    override fun onResumed() {}

    override fun onPaused() {}

    /**
     * This fires for any destroyed activity, and then stops listening until showIfNeeded registers
     * again.
     */
    override fun onActivityDestroyed(activity: Activity) {
        dismissCurrent()
        activityManager?.removeListener(this)
    }

    /**
     * Each call replaces any earlier dialog. Nothing is shown when there is no tracker, no resumed
     * activity, a finishing one, or an ExcludedActivity.
     */
    fun showIfNeeded() {
        activityManager = uuApplication.pushService
        if (activityManager == null) return
        activityManager!!.addListener(this)
        val activity = activityManager!!.resumedActivity
        if (activity == null || activity.isFinishing) return
        if (activity is ExcludedActivity) return
        dismissCurrent()
        dialog = RequestDialog(activity)
        dialog!!.requestData()
    }

    private fun dismissCurrent() {
        if (dialog != null) {
            dialog!!.close()
            dialog = null
        }
    }
}
