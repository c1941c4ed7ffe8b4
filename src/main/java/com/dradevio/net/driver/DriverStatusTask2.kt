/*
 * Builds the Retrofit call for DriverApi.getV3Info from an OcrVerifyRequest and expects a
 * V3InfoResponse. ErrorHandlingCallback drives the call through createCall and handleBody, and
 * init sets a fetching-please-wait dialog message.
 */
package com.dradevio.net.driver

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

@StabilityInferred(parameters = 0)
class DriverStatusTask2(context: Context?) :
    ErrorHandlingCallback<OcrVerifyRequest, V3InfoResponse>(context) {


    override fun createCall(request: OcrVerifyRequest): Call<ApiResponse<V3InfoResponse>>? {
        val service = RetrofitClient.createService(
            DriverApi::class.java
        )
        // The same request is sent twice, once as its toString text and once as Gson JSON, along
        // with the system config URL and the user level.
        return service?.getV3Info(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            GsonUtil.toJson(request)!!,
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleBody(body: V3InfoResponse) {
    }

    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    companion object {
        const val STABLE_BITS = 0
    }
}
