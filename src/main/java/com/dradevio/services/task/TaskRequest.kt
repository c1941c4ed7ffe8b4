/*
 * Base request object that carries a payload, an integer type and the context, and resolves the
 * UuApplication once at construction. A Callback2 set afterwards receives the payload back with
 * success, progress or failure results.
 */
package com.dradevio.services.task

import android.content.Context
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication

open class TaskRequest<T>(context: Context, data: T, type: Int) {

    /**
     * Protected and nullable: subclasses report through it, and it stays null until setCallback is
     * called.
     */
    @JvmField
    protected var callback: Callback2<T>? = null

    val data: T

    var context: Context

    val type: Int

    @JvmField
    var application: UuApplication

    init {
        this.context = context
        this.data = data
        this.type = type
        application = AppUtils.getBaseApplication(context)
    }

    fun setCallback(callback: Callback2<T>?) {
        this.callback = callback
    }

    interface Callback2<T> {

        fun onSuccess(taskRequest: T, requestCode: Int, result: NetResult?)

        fun onProgress(taskRequest: T, progress: Int)

        fun onFailure(taskRequest: T, requestCode: Int, result: NetResult?)
    }
}
