/*
 * Runs a location task behind a location-permission step and reports progress through a
 * StatusListener. start keeps the listener; with an Activity context it asks
 * LocationPermissionHelper for location, then reports 0 and launches a LocationTask through
 * connect, while any other context reports 1 at once. Every task outcome reports 1. close stops
 * the running task and dismisses the helper's dialogs.
 */
package com.dradevio.homehall.new_.process

import android.app.Activity
import android.content.Context
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.MessageSender
import com.milanix.beltanex.worker.asyn.net.LocationTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.LocationPermissionHelper
import com.dradevio.system.activity.LocationReadyListener
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsHelper

/**
 * 服务器连接器
 */
class ServiceConnector(private val context: Context) {
    private var listener: StatusListener? = null
    private var task: LocationTask? = null
    private var dialog: LocationPermissionHelper? = null
    private fun connect() {
        // 取消上一次定位的任务
        cancelTask()
        MessageSender.enabled = true
        val callback = object : com.alvirel.netlib.NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, result: com.alvirel.netlib.BaseNetConnection.NetResult) {
                notifyStatus(1)
            }

            // A failure also clears the app cache and shows the result message, then reports the
            // same 1 as success.
            override fun onFail(connection: Any, result: com.alvirel.netlib.BaseNetConnection.NetResult) {
                AppServices.getAppFunction().clearCache()
                AppUtils.showToast(context, result.message)
                notifyStatus(1)
            }

            override fun onError(connection: Any, result: com.alvirel.netlib.BaseNetConnection.NetResult) {
                AppUtils.showToast(context, result.message)
                notifyStatus(1)
            }
        }
        task = LocationTask(context, callback)
        // The instance is kept in task so a later connect or close can stop it before it is
        // replaced.
        task!!.execute("")
    }

    /**
     * 取消上一次定位的任务
     */
    private fun cancelTask() {
        if (task != null) {
            task!!.stopLocating()
            task = null
        }
    }

    /**
     * 关闭资源
     */
    fun close() {
        cancelTask()
        if (dialog != null) {
            dialog!!.dismissAll()
            dialog = null
        }
    }

    /**
     * 开始连接服务器
     *
     * @param listener 状态监听器
     */
    fun start(listener: StatusListener?) {
        this.listener = listener
        AnalyticsHelper.trackEvent(context, 8, 41)
        // The helper is built from an Activity, so other contexts skip the permission step and the
        // task and report 1 straight away.
        if (context is Activity) {
            // The helper is reused across repeated start calls until close clears it.
            if (dialog == null) {
                dialog = LocationPermissionHelper(context)
            }
            dialog?.let {
                it.requestLocation(object : LocationReadyListener {
                    override fun onReady() {
                        this@ServiceConnector.listener?.onStatusChanged(0)
                        connect()
                    }
                })
            }
        } else {
            listener?.onStatusChanged(1)
        }
    }

    /**
     * 分发
     */
    fun notifyStatus(status: Int) {
        listener?.onStatusChanged(status)
    }
}
