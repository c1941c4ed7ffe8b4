/*
 * Sends a city area request through an InteractTask and relays start, result and error events to
 * the inherited callback with this task's data and type. execute reads the city fields from a
 * Bundle, drops any earlier request, and keeps the new one in request until the NetCallback
 * reports an outcome, when releaseRequest clears it. cancel goes through the same releaseRequest,
 * so a cancelled task and a finished task end in the same state.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.asyn.net.InteractTask
import com.milanix.beltanex.worker.req.CityAreaReq
import com.dradevio.services.task.TaskRequest

class CityConfigTask<T : Any?>(
    context: Context?, data: T, type: Int
) : TaskRequest<T>(context!!, data, type) {
    private var request: InteractTask? = null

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
        if (param == null) {
            val result = NetResult.unknownError()
            result.message = "数据有问题"
            if (callback != null) {
                callback!!.onSuccess(data, type, result)
            }
            return
        }
        // Missing keys fall back to defaults: 0 for the numbers and, further down, empty strings
        // for City and County, so a bundle with none of these keys still produces CityAreaReq(0,
        // "", "", 0).
        val currentConfigVer: Int = param.getInt("currentConfigVer", 0)

        val city: String? = param.getString("City")
        val county: String? = param.getString("County")
        val cityId: Int = param.getInt("CityId", 0)

        // The old task is released before the new one is built, so the field never points at two
        // requests; the callbacks below check request first because cancel may already have
        // cleared it.
        this.releaseRequest()
        request = InteractTask(context, object : NetCallback {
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
                    this@CityConfigTask.releaseRequest()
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
                    this@CityConfigTask.releaseRequest()
                }
                if (callback != null) {
                    callback!!.onSuccess(data, type, responseCode)
                }
            }
        })
        request!!.startInteract(CityAreaReq(cityId, city ?: "", county ?: "", currentConfigVer))
    }
}
