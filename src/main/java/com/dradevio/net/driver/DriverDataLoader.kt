/*
 * Sends a SimpleRequestBody to DriverApi.checkAuthState and expects a CommonJsonBean in an
 * ApiResponse. ErrorHandlingCallback drives the exchange: it gets the Retrofit call from
 * createCall and passes the parsed body to onResult. The progress dialog settings are fixed once,
 * at construction.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class DriverDataLoader(context: Context?) : ErrorHandlingCallback<SimpleRequestBody, CommonJsonBean>(context) {
    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun createCall(request: SimpleRequestBody): Call<ApiResponse<CommonJsonBean>>? {
        // The request goes out twice, as its toString form and as Gson JSON. A null from toJson
        // throws here, and a null service makes createCall return null.
        return RetrofitClient.create(DriverApi::class.java)?.checkAuthState(
                SystemConfigAccessor.getSystemConfigUrl(),
                request.toString(),
                GsonUtil.toJson(request)!!,
                BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun onResult(body: CommonJsonBean) {
    }
}
