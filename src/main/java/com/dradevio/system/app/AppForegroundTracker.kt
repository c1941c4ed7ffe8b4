/*
 * Tracks activity lifecycle across the application and passes each event on to registered
 * listeners. No callback arrives until register() is called. release() unregisters the tracker and
 * drops both the listeners and the resumed-activity reference. The started count and the last
 * resumed activity belong to each instance, but the foreground flag lives in the companion and is
 * shared by every instance.
 */
package com.dradevio.system.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dradevio.util.AnalyticsUtil
import java.lang.ref.WeakReference

class AppForegroundTracker(var application: UuApplication) :
    Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly so the tracker never keeps an activity alive. It is not cleared on pause, so it
     * can still point at a paused activity until that activity is collected.
     */
    var resumedActivityRef: WeakReference<Activity>? = null
    var listeners: MutableList<ActivityStateListener> = ArrayList()
    private var startedCount = 0
    val resumedActivity: Activity?
        get() = resumedActivityRef?.get()

    fun addListener(callback: ActivityStateListener) {
        try {
            // Because of the contains check, adding the same listener twice leaves a single entry.
            if (!listeners.contains(callback)) {
                listeners.add(callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(application, e)
        }
    }

    fun register() {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun release() {
        application.unregisterActivityLifecycleCallbacks(this)
        resumedActivityRef = null
        listeners.clear()
    }

    fun removeListener(callback: ActivityStateListener) {
        try {
            listeners.remove(callback)
        } catch (e: Exception) {
            AnalyticsUtil.reportError(application, e)
            e.printStackTrace()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Counts per start/stop pair, so starting A and then B gives 2. Listeners receive the
        // value after the increment.
        startedCount++
        (0 until listeners.size).forEach {
            listeners[it].onStartCountChanged(startedCount)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivityRef = WeakReference(activity)
        isAppInForeground = true
        (0 until listeners.size).forEach {
            listeners[it].onResumed()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // When switching activities, the old one pauses before the new one resumes, so the flag is
        // briefly false between them.
        isAppInForeground = false
        (0 until listeners.size).forEach {
            listeners[it].onPaused()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Listeners receive the value after the decrement, so stopping the last started activity
        // reports 0.
        startedCount--
        (0 until listeners.size).forEach {
            listeners[it].onStopCountChanged(startedCount)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        (0 until listeners.size).forEach {
            listeners[it].onActivityDestroyed(activity)
        }
    }

    interface ActivityStateListener {
        fun onActivityDestroyed(activity: Activity)
        fun onResumed()
        fun onPaused()
        fun onStartCountChanged(startedCount: Int)
        fun onStopCountChanged(startedCount: Int)
    }

    companion object {
        // true while an activity is in the resumed state
        @JvmStatic
        var isAppInForeground = false

        @JvmStatic
        fun isForeground(): Boolean = isAppInForeground
    }
}
