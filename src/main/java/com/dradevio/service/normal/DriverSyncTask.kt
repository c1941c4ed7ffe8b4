package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.net.base.Action1036Request
import com.dradevio.net.base.AppUsageResponse
import com.dradevio.net.base.AppUsageTask
import com.dradevio.net.driver.AppPackRequest
import com.dradevio.net.driver.PlainJsonResponseC
import com.dradevio.net.driver.SignedFetchTask
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.services.task.TaskRequest

/**
 * context!! throws if a null Context is passed, so a Context must always be supplied.
 */
class DriverSyncTask<T>(context: Context?, data: T, type: Int) : TaskRequest<T>(context!!, data, type) {

    var request: AppUsageTask?=null
    /**
     * 发起请求，成功后提交返回的结果
     */
    private fun loadDriverInfo() {
        request = AppUsageTask(context)
        request!!.enqueue(Action1036Request(), object : ResponseCallback<AppUsageResponse> {
            override fun onResponse(response: ApiResponse<AppUsageResponse>) {
                val result = NetResult(response.getCode(), response.getMessage())
                if (response.isSuccess()) {
                    val appPackTask = SignedFetchTask(context)
                    // The follow-up task is built from the first response's result. It is not
                    // stored, so cancel() does not stop it, and its response is not used.
                    appPackTask.enqueue(AppPackRequest(response.getData().result), object : ResponseCallback<PlainJsonResponseC> {
                        override fun onResponse(response: ApiResponse<PlainJsonResponseC>) {
                        }
                    })
                    // The callback fires right after the follow-up is queued and does not wait for
                    // it.
                    callback?.onFailure(data, type, result)
                } else {
                    callback?.onSuccess(data, type, result)
                }
            }
        })
    }

    /**
     * 释放请求
     */
    private fun releaseRequest() {
        request?.cancel()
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
    fun restartLoad(bundle: Bundle?) {
        // The bundle is ignored. Any earlier AppUsageTask is cancelled before a new one replaces
        // it.
        releaseRequest()
        loadDriverInfo()
    }
}
