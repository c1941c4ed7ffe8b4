/*
 * Base for services that caches the UuApplication in onCreate and returns no binder from onBind,
 * so subclasses cannot be bound.
 */
package com.dradevio.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication

open class BaseService : Service() {

    /**
     * Null until onCreate runs; subclasses should read it only after calling super.onCreate().
     */
    @JvmField
    protected var application: UuApplication? = null

    override fun onCreate() {
        super.onCreate()
        application = AppUtils.getBaseApplication(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
