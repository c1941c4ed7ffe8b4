package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.asyn.net.WifiScanTask
import com.dradevio.services.task.TaskRequest

class WifiUploadTask<T>(context: Context?, data: T, type: Int) : TaskRequest<T>(context!!, data, type) {

    var request: WifiScanTask? = null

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
    fun startUpload(bundle: Bundle?) {
        // The upload switch is checked before the bundle. With the switch at 0, even a null bundle
        // reports the switch message.
        if (application.getBaseSystemConfig().openUploadNearWifi == 0) {
            val result = NetResult.unknownError()
            result.setMessage("没有打开上传WIFI功能")
            callback?.onSuccess(data, type, result)
            return
        }
        if (bundle == null) {
            val result = NetResult.unknownError()
            result.setMessage("数据有问题")
            callback?.onSuccess(data, type, result)
            return
        }
        // OrderID is null if the key is absent, and OrderState falls back to 0.
        val id = bundle.getString("OrderID")
        val state = bundle.getInt("OrderState", 0)
        // Releases any earlier scan before a new WifiScanTask replaces it.
        releaseRequest()
        request = WifiScanTask(context, object : NetCallback {
            override fun onStart(connection: Any) {
                callback?.onProgress(data, type)
            }

            override fun onSuccess(connection: Any, mCode: NetResult) {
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
        request!!.startWifiScan(id, state)
    }
}
