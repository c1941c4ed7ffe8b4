/*
 * Runs a foreground service that starts or stops periodic location reporting on command. onCreate
 * posts the persistent notification, onStartCommand reads an integer Command extra where 2
 * restarts location and 3 stops the service, and onDestroy stops the threads before removing the
 * notification. startLocation optionally logs into the gateway, derives the upload interval from
 * the order rules, and picks one of two thread types by uploadLocationType. The handles kept in
 * netThread and newLocationThread let later calls stop those threads.
 */
package com.milanix.beltanex.worker.service

import android.content.Intent
import android.os.IBinder
import com.alvirel.service.DaemonService
import com.milanix.beltanex.lib.util.ForegroundNotifier
import com.milanix.beltanex.worker.AliGatewayManager
import com.dradevio.location.net.LocationRefreshThread
import com.dradevio.location.net.NewLocationThread
import com.dradevio.system.app.UuApplication

/**
 * 定位服务
 */
class LocationService : DaemonService() {
    var helper: ForegroundNotifier? = null
    var netThread: LocationRefreshThread? = null
    var newLocationThread: NewLocationThread? = null
    private val uuApp: UuApplication?
        get() = application as UuApplication?

    override fun onCreate() {
        super.onCreate()
        startHelper()
    }

    override fun onDestroy() {
        stopLocationThreads()
        helper?.stopForegroundNotification()
        super.onDestroy()
    }

    private fun startHelper() {
        val notifier = ForegroundNotifier(this)
        this.helper = notifier
        notifier.showNotification("速运司机端", "为家人赚更多")
        notifier.startForegroundNotification()
    }

    private fun stopLocationThreads() {
        netThread?.stopRefresh()
        newLocationThread?.let {
            it.close()
            newLocationThread = null
        }
    }

    /**
     * Synchronized and stopping the old threads first, so a repeated start command stops the
     * previous thread before creating a new one.
     */
    @Synchronized
    private fun startLocation() {
        stopLocationThreads()
        val isAliApp = AliGatewayManager.isEnabled(uuApp!!)
        if (isAliApp) {
            val uuuId = AliGatewayManager.getAccountId(uuApp!!)
            AliGatewayManager.init(uuuId!!, uuApp)
            AliGatewayManager.login(uuApp!!, "1")
        }
        // Scaled by 1000, so a locationUploadTime of 5 becomes 5000.
        val locationTime = uuApp!!.orderCache.currentItemRules.locationUploadTime * 1000L
        // 根据配置选择定位线程
        if (uuApp!!.fragmentCache.uploadLocationType == 1) {
            // An uploadLocationType of 1 selects NewLocationThread; any other value falls back to
            // LocationRefreshThread.
            NewLocationThread(this, 100L, locationTime, isAliApp).also {
                newLocationThread = it
                it.startLocation()
            }
        } else {
            netThread = LocationRefreshThread(this, 100L, locationTime, isAliApp).also { it.start() }
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent gives 0 and a missing extra gives -2; neither matches 2 or 3, so the
        // command is ignored.
        val command = intent?.getIntExtra("Command", -2) ?: 0
        when (command) {
            2 -> startLocation()
            3 -> stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
