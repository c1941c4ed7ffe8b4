/*
 * Listens for the home_address_scroll_open_msg broadcast and calls onScrollOpen on the stored
 * listener for each one, ignoring the intent's contents. Deliveries reach the listener only after
 * register; after unregister the listener is null, so any later broadcast does nothing.
 */
package com.dradevio.homehall.new_.process

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.milanix.beltanex.worker.utils.AppUtils

class HomeLocationEffect(private val context: Context) : BroadcastReceiver() {
    private var listener: HomeLocationListener? = null
    fun unregister() {
        AppUtils.unregisterReceiver(context, this)
        listener = null
    }

    fun register(listener: HomeLocationListener?) {
        this.listener = listener
        val intentFilter = IntentFilter()
        intentFilter.addAction("home_address_scroll_open_msg")
        AppUtils.registerReceiver(context, this, intentFilter)

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        listener?.onScrollOpen()
    }
}
