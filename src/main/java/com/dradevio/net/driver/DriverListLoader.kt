/*
 * Builds the applyTerminate call of DriverService from a DriverRequest for ErrorHandlingCallback,
 * which expects a TerminatePageBean result. The wait dialog is configured in the constructor,
 * before any call exists.
 */
package com.dradevio.net.driver

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.DriverService
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

@StabilityInferred(parameters = 0)
class DriverListLoader(context: Context?) :
    ErrorHandlingCallback<DriverRequest, TerminatePageBean>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: DriverRequest): Call<ApiResponse<TerminatePageBean>>? {
        // A null service makes createCall return null instead of a call.
        val api = RetrofitClient.createService(
                DriverService::class.java) ?: return null
        // Serialized by Gson with its annotated keys; the !! throws NullPointerException on a null
        // result.
        val json = GsonUtil.toJson(request)!!
        // The first API parameter keeps its default value
        return api.applyTerminate(json = json, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: TerminatePageBean) {

    }
}
