/*
 * Runs one SysConfigLoadTask network request on behalf of a TaskRequest and relays its lifecycle
 * to the inherited callback, tagged with data and type. execute replaces any request already held,
 * so each instance has at most one in flight, and the NetCallback clears the field again when the
 * request ends. cancel and the end-of-request path share releaseRequest, which calls onPrepare on
 * the held task before dropping it.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.asyn.net.SysConfigLoadTask
import com.dradevio.services.task.TaskRequest

class AsyncNetTask<T : Any?>(
    context: Context?, data: T, type: Int
) : TaskRequest<T>(context!!, data, type) {

    /**
     * Set only while a request is running; it is null before execute, after cancel, and once
     * either a result or an error has come back.
     */
    private var request: SysConfigLoadTask? = null

    private fun releaseRequest() {
        if (request != null) {
            request!!.onPrepare()
            request = null
        }
    }

    fun cancel() {
        releaseRequest()
    }

    fun execute(param: Bundle?) {
        // The bundle's content is never read here; it only gates the call, and a null bundle
        // yields an unknown-error NetResult sent to the callback without any network work.
        if (param == null) {
            val result = NetResult.unknownError()
            result.message = "数据有问题"
            if (callback != null) {
                callback!!.onSuccess(data, type, result)
            }
            return
        }
        this.releaseRequest()
        request = SysConfigLoadTask(context, object : NetCallback {
            override fun onStart(helper: Any) {
                if (callback != null) {
                    callback!!.onProgress(data, type)
                }
            }

            override fun onSuccess(
                connection: Any,
                responseCode: NetResult
            ) {
                if (request != null) {
                    this@AsyncNetTask.releaseRequest()
                }
                if (callback != null) {
                    callback!!.onFailure(data, type, responseCode)
                }
            }

            override fun onError(
                connection: Any,
                responseCode: NetResult
            ) {
                if (request != null) {
                    this@AsyncNetTask.releaseRequest()
                }
                if (callback != null) {
                    callback!!.onSuccess(data, type, responseCode)
                }
            }
        })
        request!!.deleteConfigFile()
        request!!.executeRequest()
    }
}
