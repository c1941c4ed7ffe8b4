/*
 * Receives the once-a-minute ACTION_TIME_TICK broadcast on the application context and stores the
 * elapsed realtime of ticks at least 30 seconds apart. Register and unregister print and swallow
 * any exception, so e.g. unregistering a receiver that was never registered does not throw.
 */
package com.dradevio.system.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.text.TextUtils

/**
 * 系统时间变化监听
 */
class UuSystemClockListener(private val mApp: UuApplication) : BroadcastReceiver() {
    companion object {
        /**
         * Companion field, so all instances share it; it starts at 0.
         */
        private var lastTickTime = 0L
    }

    fun registerTimeTickReceiver() {
        val filter = IntentFilter(Intent.ACTION_TIME_TICK)
        try {
            mApp.registerReceiver(this, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun unregisterTimeTickReceiver() {
        try {
            mApp.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (null == context||null==intent) {
            return
        }
        if (TextUtils.equals(Intent.ACTION_TIME_TICK, intent.action)) {
            val currentTime = SystemClock.elapsedRealtime()
            // Example: a stored 60000 ms and a tick at 120000 ms differ by 60000, at least 30000,
            // so the newer time is stored.
            val diff = Math.abs(currentTime - lastTickTime)
            if (diff >= 30 * 1000) {
                lastTickTime = SystemClock.elapsedRealtime()

            }
        }
    }
}
