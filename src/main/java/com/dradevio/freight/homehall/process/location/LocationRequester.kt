/*
 * Runs one location request. With an Activity context, LocationPermissionHelper is asked first;
 * once it reports ready, result 0 is sent and a LocationTask starts. Each task outcome then
 * reports result 1. With any other context, result 1 is sent at once and nothing starts.
 */
package com.dradevio.freight.homehall.process.location

import com.dradevio.system.activity.LocationReadyListener
import android.app.Activity
import android.content.Context
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.MessageSender
import com.milanix.beltanex.worker.asyn.net.LocationTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.LocationPermissionHelper
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsHelper

/**
 * 定位请求方式
 */
internal class LocationRequester(private val context: Context) {
    private var task: LocationTask? = null
    private var progressDialog: LocationPermissionHelper? = null
    private var callback: LocationResultCallback? = null


    private fun startRequest() {
        // Stops any running task first, so only one LocationTask is held at a time.
        cancelRequest()
        MessageSender.enabled = true
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, result: BaseNetConnection.NetResult) {
                notifyResult(1)
            }

            override fun onError(
                connection: Any,
                mCode: BaseNetConnection.NetResult
            ) {
                // Only errors restart locating; failures just show the message.
                AppServices.getAppFunction().resetLocation()
                AppUtils.showToast(context, mCode.message)
                notifyResult(1)
            }

            override fun onFailure(
                connection: Any,
                mCode: BaseNetConnection.NetResult
            ) {
                AppUtils.showToast(context, mCode.message)
                notifyResult(1)
            }

        }
        // The task keeps the NetCallback above, and cancelRequest later stops it through
        // stopLocating.
        task = LocationTask(context, callback)
        task!!.execute("")
    }

    private fun cancelRequest() {
        task?.let {
            it.stopLocating()
            task = null
        }
    }


    /**
     * Stops the task and dismisses the helper's dialogs, so a later request creates a new helper.
     */
    fun release() {
        cancelRequest()
        progressDialog?.dismissAll()
        progressDialog = null
    }

    fun request(callback: LocationResultCallback?) {
        this.callback = callback

        AnalyticsHelper.trackEvent(context, 8, 41)

        if (context is Activity) {
            if (progressDialog == null) {
                progressDialog = LocationPermissionHelper(context)
            }
            progressDialog?.requestLocation(object : LocationReadyListener {
                // Code 0 is sent before the task starts, once the helper calls onReady.
                override fun onReady() {
                    this@LocationRequester.callback?.onResult(0)
                    startRequest()
                }
            })
        } else {
            callback?.onResult(1)
        }
    }

    /**
     * Used by the task callbacks; the code goes to the callback stored by the latest request call.
     */
    fun notifyResult(i: Int) {
        callback?.onResult(i)
    }

}
