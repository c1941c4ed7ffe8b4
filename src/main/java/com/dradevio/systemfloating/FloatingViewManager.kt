package com.dradevio.systemfloating

import android.content.Context
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager

/**
 * Shows the app's floating view over other apps while the app is in the background, when it is
 * enabled and the overlay permission is granted; removes it when the app comes back.
 */
class FloatingViewManager private constructor(private val context: Context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var factory: (() -> SystemFloatingView)? = null
    private var view: SystemFloatingView? = null
    private var enabled = false

    init {
        AppLifecycle.obtain(context).addListener { refresh() }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        refresh()
    }

    /** factory builds the view the first time it is shown. */
    fun show(factory: () -> SystemFloatingView) {
        this.factory = factory
        refresh()
    }

    private fun refresh() {
        val wanted = enabled && !AppLifecycle.obtain(context).isForeground &&
            Settings.canDrawOverlays(context)
        val current = view
        if (wanted && current == null) {
            val created = factory?.invoke() ?: return
            windowManager.addView(created, layoutParams())
            view = created
        } else if (!wanted && current != null) {
            windowManager.removeView(current)
            view = null
        }
    }

    private fun layoutParams() = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }

    companion object {
        private var instance: FloatingViewManager? = null

        @JvmStatic
        @Synchronized
        fun obtain(context: Context): FloatingViewManager =
            instance ?: FloatingViewManager(context.applicationContext).also { instance = it }
    }
}
