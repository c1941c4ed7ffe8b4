/*
 * Submits a URL and share type taken from the Bundle through a DriverUrlTypeTask, whose response
 * carries an EmptyPayloadResponse, so only the response code and message reach the inherited
 * callback as a NetResult. execute cancels any held request first. The response handler builds the
 * result, releases the request, then notifies the callback with data and type.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.net.driver.DriverUrlTypeRequest
import com.dradevio.net.driver.DriverUrlTypeTask
import com.dradevio.net.driver.EmptyPayloadResponse
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.services.task.TaskRequest

class ShareUrlTask<T : Any?>(
    context: Context?, data: T, type: Int
) : TaskRequest<T>(context!!, data, type) {

    private var request: DriverUrlTypeTask? = null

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
        val url: String? = param.getString("URL")
        // A missing ShareType key sends 0 and a missing URL key sends an empty string, so the
        // request is enqueued even for a bundle with neither.
        val shareType: Int = param.getInt("ShareType", 0)
        this.releaseRequest()
        request = DriverUrlTypeTask(this.context)
        request!!.enqueue(
            DriverUrlTypeRequest(url ?: "", shareType),
            object : ResponseCallback<EmptyPayloadResponse> {
                override fun onResponse(response: ApiResponse<EmptyPayloadResponse>) {
                    val result = NetResult(response.code, response.message)
                    releaseRequest()
                    if (response.isValid) {
                        if (callback != null) {
                            callback!!.onFailure(data, type, result)
                        }
                    } else {
                        if (callback != null) {
                            callback!!.onSuccess(data, type, result)
                        }
                    }
                }
            })
    }
}
