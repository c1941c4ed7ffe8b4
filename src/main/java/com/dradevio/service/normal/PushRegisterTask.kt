/*
 * Registers a push platform name and guid taken from the Bundle through an OrderDetailQueryTask
 * and relays the response code and message to the inherited callback with data and type. Only one
 * request is held at a time: execute cancels the previous one first, and the response handler
 * releases the field before choosing the callback method by response.isValid.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.net.driver.DriverExtraBean
import com.dradevio.net.driver.OrderDetailQueryTask
import com.dradevio.net.driver.PushRegisterRequest
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.services.task.TaskRequest

class PushRegisterTask<T : Any?>(
    context: Context?, data: T, type: Int
) : TaskRequest<T>(context!!, data, type) {

    private var request: OrderDetailQueryTask? = null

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
        val platName: String? = param.getString("PushPlat")
        val guid: String? = param.getString("Guid")
        this.releaseRequest()
        request = OrderDetailQueryTask(this.context)
        // Absent PushPlat or Guid keys are sent as empty strings rather than blocking the request,
        // so a bundle with neither still enqueues a registration.
        request!!.enqueue(
            PushRegisterRequest(platName ?: "", guid ?: ""),
            object : ResponseCallback<DriverExtraBean> {
                override fun onResponse(response: ApiResponse<DriverExtraBean>) {
                    releaseRequest()
                    val result = NetResult(response.code, response.message)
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
            }
        )

    }
}
