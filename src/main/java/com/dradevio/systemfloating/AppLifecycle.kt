package com.dradevio.systemfloating

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Tracks whether any activity of the app is started, and tells its listeners when the app moves
 * between foreground and background.
 */
class AppLifecycle private constructor(private val application: Application) :
    Application.ActivityLifecycleCallbacks {

    private var started = 0
    private var running = false
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    val isForeground: Boolean get() = started > 0

    fun start() {
        if (!running) {
            running = true
            application.registerActivityLifecycleCallbacks(this)
        }
    }

    /** listener gets true when the app comes to the foreground, false when it leaves. */
    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        if (++started == 1) listeners.toList().forEach { it(true) }
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0 && --started == 0) listeners.toList().forEach { it(false) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private var instance: AppLifecycle? = null

        @JvmStatic
        @Synchronized
        fun obtain(context: Context): AppLifecycle =
            instance ?: AppLifecycle(context.applicationContext as Application).also { instance = it }
    }
}
