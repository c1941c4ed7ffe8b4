/*
 * Broadcast receiver that forwards the "home_address_scroll_open_msg" action to a
 * ScrollOpenCallback. register stores the callback before it registers the filter. unregister
 * removes the receiver and drops the callback, so later deliveries do nothing.
 */
package com.dradevio.freight.homehall.process.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.milanix.beltanex.worker.utils.AppUtils

/**
 * 滚动效果监听
 */
internal class HallLocationEffect(
  private val context: Context,
) : BroadcastReceiver() {

  private var callback: ScrollOpenCallback? = null


  fun unregister() {
    AppUtils.unregisterReceiver(context, this)
    callback = null
  }

  fun register(callback: ScrollOpenCallback?) {
    this.callback = callback
    val mFilter = IntentFilter()
    mFilter.addAction("home_address_scroll_open_msg")
    AppUtils.registerReceiver(context, this, mFilter)
  }

  override fun onReceive(context: Context?, intent: Intent?) {
    // The intent contents are ignored, so any matching broadcast triggers the callback.
    callback?.onScrollOpen()
  }

}
