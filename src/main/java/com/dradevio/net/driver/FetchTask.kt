/*
 * Sends a UrlSourceRequest to DriverApi.queryScanQRResult and expects a UrlResultBean, as an
 * ErrorHandlingCallback whose dialog config, with a wait message, is set once in init.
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

class FetchTask(context: Context?)
    : ErrorHandlingCallback<UrlSourceRequest, UrlResultBean>(context) {

    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun handleResponse(body: UrlResultBean) {
    }

    override fun createCall(request: UrlSourceRequest): Call<ApiResponse<UrlResultBean>>? {
        val api = RetrofitClient.createService(DriverApi::class.java)
            ?: return null
        // Arguments are positional: the configured system URL, the request's toString() text, its
        // Gson JSON (the !! throws if GsonUtil.toJson returns null) and the user level as a
        // string. A null service returns null before this call.
        return api.queryScanQRResult(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            GsonUtil.toJson(request)!!,
            BaseUserInfoAccessor.getUserLevel().toString()
        );
    }
}
