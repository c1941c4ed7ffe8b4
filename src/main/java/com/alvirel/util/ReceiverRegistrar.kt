/*
 * Registers a single AssignOrderReceiver for the two push actions through AppUtils, and
 * unregisters it on request.
 */
package com.alvirel.util

import android.content.IntentFilter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication

/**
 * 接受服务器消息广播
 */
class ReceiverRegistrar(private val mApplication: UuApplication) {

    private var receiver: AssignOrderReceiver? = null

    fun registerReceiver() {
        // Reuses the existing receiver, so repeated calls register the same instance and never add
        // a second tracker listener.
        val receiver = receiver ?: AssignOrderReceiver(mApplication).also { receiver = it }
        val filter = IntentFilter()
        filter.addAction("push_server_msg")
        filter.addAction("push_qiyu_msg")
        AppUtils.registerReceiver(mApplication,receiver,filter)
    }

    fun unregisterReceiver() {
        // The receiver is kept after unregistering, so a later registerReceiver reuses it.
        AppUtils.unregisterReceiver(mApplication, receiver)
    }
}
