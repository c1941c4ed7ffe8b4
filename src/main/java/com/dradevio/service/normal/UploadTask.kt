package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.asyn.net.LocationUploadTask
import com.dradevio.services.task.TaskRequest
import com.dradevio.system.app.AppServices

class UploadTask<T>(context: Context?, data: T, type: Int) : TaskRequest<T>(context!!, data, type) {

    private var request: LocationUploadTask? = null
    /**
     * 释放请求
     */
    private fun releaseRequest() {
        request?.onPrepare()
        request = null
    }

    /**
     * 取消任务
     */
    fun cancel() {
        releaseRequest()
    }

    /**
     * 开启请求
     */
    fun startRequest(bundle: Bundle) {
        // UploadType is 2 when the bundle has no such key.
        val uploadType = bundle.getInt("UploadType", 2)
        request = LocationUploadTask(context, object : NetCallback {
            override fun onStart(connection: Any) {
                callback?.onProgress(data, type)
            }

            override fun onSuccess(connection: Any, mCode: NetResult) {
                // App config is refreshed before the request is released and the callback fires.
                AppServices.refreshAppConfig()
                if (request != null) {
                    releaseRequest()
                }
                callback?.onFailure(data, type, mCode)
            }

            override fun onFail(connection: Any, mCode: NetResult) {
                if (request != null) {
                    releaseRequest()
                }
                callback?.onSuccess(data, type, mCode)
            }
        })
        // The field was just assigned above, so the !! cannot throw here.
        request!!.uploadLocation(uploadType)
    }
}
