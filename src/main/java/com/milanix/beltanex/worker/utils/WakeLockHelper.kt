/*
 * Briefly lights the screen when it is locked. acquireWakeLock creates a bright, wake-causing wake
 * lock on first use and holds it for two seconds, and releaseWakeLock drops it early if it is
 * still held.
 */
package com.milanix.beltanex.worker.utils

import android.content.Context
import android.os.PowerManager

class WakeLockHelper(var context: Context) {
    var wakeLock: PowerManager.WakeLock? = null
    //点灭屏亮屏
    fun acquireWakeLock() {
        if (AppUtils.isScreenLocked(context)) {
            if (wakeLock == null) {
                createWakeLock()
            }
            // The 2000 ms timeout lets the lock release itself even if releaseWakeLock is never
            // called.
            if (wakeLock != null) wakeLock!!.acquire(2000)
        }
    }

    fun createWakeLock() {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        try {
            wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK /*屏幕高亮*/ or PowerManager.ACQUIRE_CAUSES_WAKEUP /*点亮*/
                , "finals_bright"
            )
        } catch (e: Exception) {
            // On failure wakeLock stays null, so acquireWakeLock skips acquiring.
            e.printStackTrace()
        }
    }

    fun releaseWakeLock() {
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
    }
}
