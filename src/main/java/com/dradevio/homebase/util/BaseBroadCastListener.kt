/*
 * Base for helpers that own one dynamically registered broadcast receiver. Subclasses supply the
 * filter through createIntentFilter and the handling through handleReceive, then call
 * registerReceiver, and unregister releases the receiver. Registration and unregistration errors
 * are reported to analytics instead of thrown.
 */
package com.dradevio.homebase.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dradevio.util.AnalyticsUtil

open class BaseBroadCastListener(val mContext: Context) {

    var receiver: BroadcastReceiver? = null

    private fun unregisterReceiver() {
        try {
            val receiver = this.receiver
            if (receiver != null) {
                mContext.unregisterReceiver(receiver)
                // Cleared only after a successful unregister; if unregistering throws, the field
                // keeps the receiver.
                this.receiver = null
            }

        } catch (e: Exception) {
            AnalyticsUtil.reportError(mContext, e)
            e.printStackTrace()
        }

    }

    fun unregister() {
        unregisterReceiver()
    }

    protected open fun createIntentFilter(): IntentFilter? {
        return null
    }

    protected fun registerReceiver() {
        // Each instance holds only one receiver, so repeat calls do nothing. The field is set
        // before registering, so it stays non-null even when the filter is null and nothing was
        // registered.
        if (receiver == null) {
            val intentFilter = createIntentFilter()
            try {
                val newReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // Null broadcasts are dropped here, which lets overrides of handleReceive
                        // assume both arguments are present.
                        if (context==null || intent ==null) return
                        handleReceive(context, intent)
                    }
                }
                receiver = newReceiver
                if (intentFilter != null) {
                    mContext.registerReceiver(newReceiver, intentFilter)
                }
            } catch (e: Exception) {
                AnalyticsUtil.reportError(mContext, e)
                e.printStackTrace()
            }

        }
    }

    protected open fun handleReceive(context: Context?, intent: Intent?) {

    }

}
