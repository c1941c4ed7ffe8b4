package com.dradevio.service.normal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.asyn.net.DriverConfigRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.services.task.TaskRequest

/**
 * context!! throws if a null Context is passed, so a Context must always be supplied.
 */
class HomeInfoTask<T>(context: Context?, data: T, type: Int) : TaskRequest<T>(context!!, data, type) {

    private var request: DriverConfigRequest? = null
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
    fun startRequest(bundle: Bundle?) {
        // A missing bundle sends no request; the callback gets an unknown-error result with a
        // message instead.
        if (bundle == null) {
            val result = NetResult.unknownError()
            result.setMessage("数据有问题")
            callback?.onSuccess(data, type, result)
            return
        }
        // Drops any request still held, so this task runs at most one DriverConfigRequest.
        releaseRequest()
        // SubType is 0 when the bundle has no such key.
        val subType = bundle.getInt("SubType", 0)
        request = DriverConfigRequest(context, object : NetCallback {
            override fun onStart(connection: Any) {
                callback?.onProgress(data, type)
            }

            override fun onSuccess(connection: Any, mCode: NetResult) {
                if (connection is DriverConfigRequest) {
                    // Only request type 0 broadcasts "update_home_info"; other types just release
                    // the request.
                    if (connection.requestType == 0) {
                        val intent = Intent("update_home_info")
                        AppUtils.startIntent(context, intent)
                    }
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
        request!!.sendConfigRequest(subType)
    }
}
