/*
 * Turns screen-on and connectivity-change system broadcasts into one custom wakeup broadcast that
 * carries Type 1. The owner calls registerListeners to attach this receiver to the stored context
 * and unregisterListeners to detach it. Both methods print and swallow failures, so a repeated
 * register or an unregister without a prior register never throws to the caller.
 */
package com.dradevio.location.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils

class NewLocationReceiver(context: Context) : BroadcastReceiver() {
    var context: Context = context

    /**
     * Sends through the constructor context, not the one passed to onReceive.
     */
    private fun sendWakeupBroadcast() {
        val intent = Intent("com.dradevio.uufreight.wakeup")
        intent.putExtra("Type", 1)
        context.sendBroadcast(intent)
    }

    fun registerListeners() {
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_SCREEN_ON)
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(this, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun unregisterListeners() {
        try {
            context.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both filtered actions lead to the same wakeup; a null context or intent, or any other
     * action, is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            if (TextUtils.equals(Intent.ACTION_SCREEN_ON, intent.action)) {
                this.sendWakeupBroadcast()
            } else if (TextUtils.equals(
                    ConnectivityManager.CONNECTIVITY_ACTION,
                    intent.action
                )
            ) {
                this.sendWakeupBroadcast()
            }
        }
    }
}
