/*
 * Reports location provider switches by registering for the providers-changed broadcast. On each
 * such broadcast it passes the location-enabled state from DeviceInfo to the stored callback.
 */
package com.dradevio.homebase.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.text.TextUtils
import com.alvirel.common.DeviceInfo

/**
 * 描述  定位开启或者关闭监听类
 */
class LocationProviderListener(context: Context?) : BaseBroadCastListener(context!!) {

    private var listener: ProviderChangeCallback? = null

    override fun createIntentFilter(): IntentFilter {
        return IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
    }

    override fun handleReceive(context: Context?, intent: Intent?) {
        super.handleReceive(context, intent)
        // The !! relies on the base receiver, which drops broadcasts with a null intent before
        // this is called.
        if (TextUtils.equals(intent!!.action,LocationManager.PROVIDERS_CHANGED_ACTION)){
            listener?.onProviderChanged(DeviceInfo.isLocationEnabled(context))
        }
    }

    fun getListener(): ProviderChangeCallback? {
        return listener
    }

    fun listen(listener: ProviderChangeCallback?) {
        this.listener = listener
        registerReceiver()
    }

    /**
     * Swaps the callback without registering. Because registerReceiver ignores repeat calls,
     * calling listen again on a registered instance also only swaps it.
     */
    fun setListenerOnly(listener: ProviderChangeCallback?) {
        this.listener = listener
    }


    interface ProviderChangeCallback {
        fun onProviderChanged(isOpen: Boolean)
    }


}
