/*
 * Fetches driver data for the current group with a DriverSignedTask and reports the outcome to the
 * inherited callback, tagged with data and type. The group id comes from application.dataCache
 * rather than from the Bundle, which is only checked for null. Only one request is kept in request
 * at a time: execute cancels the previous one, and the response handler cancels and clears it
 * before notifying.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.net.driver.CacheAndRefreshResponse
import com.dradevio.net.driver.DriverSignedTask
import com.dradevio.net.driver.GroupIdRequest
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.services.task.TaskRequest

class DriverInfoTask<T : Any?>(
    context: Context?, data: T, type: Int
) : TaskRequest<T>(context!!, data, type) {

    private var request: DriverSignedTask? = null

    private fun releaseRequest() {
        if (request != null) {
            request!!.cancel()
            request = null
        }
    }

    fun cancel() {
        releaseRequest()
    }

    fun execute(param: Bundle?) {
        if (param == null) {
            val result = NetResult.unknownError()
            result.message = "数据有问题"
            if (callback != null) {
                callback!!.onSuccess(data, type, result)
            }
            return
        }
        releaseRequest()
        request = DriverSignedTask(this.context)

        // The group id is converted with toString, so the request carries its text form; valid and
        // invalid responses take the same path and differ only in which callback method receives
        // the NetResult built from code and message.
        request!!.enqueue(GroupIdRequest(application.dataCache.getGroupId().toString()),
            object : ResponseCallback<CacheAndRefreshResponse> {
                override fun onResponse(response: ApiResponse<CacheAndRefreshResponse>) {
                    val result = NetResult(response.code, response.message)
                    if (response.isValid) {
                        if (request != null) {
                            releaseRequest()
                        }
                        if (callback != null) {
                            callback!!.onFailure(data, type, result)
                        }
                    } else {
                        if (request != null) {
                            releaseRequest()
                        }
                        if (callback != null) {
                            callback!!.onSuccess(data, type, result)
                        }
                    }
                }
            })
    }
}
