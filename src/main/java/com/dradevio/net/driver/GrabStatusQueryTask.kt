/*
 * Builds the Retrofit call that sends a PushSwitchRequest and reads the reply as a
 * DriverSettingsBean. It relies on ErrorHandlingCallback for the rest of the request flow.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import retrofit2.Call

class GrabStatusQueryTask(context: Context?) :
    ErrorHandlingCallback<PushSwitchRequest, DriverSettingsBean>(context = context) {
    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun handleBody(body: DriverSettingsBean) {
    }

    /**
     * Sends three values to getData: the system config URL, the request's toString text and the
     * user level as a string. If RetrofitClient.create returns null, the safe call makes this
     * method return null and no Call exists.
     */
    override fun createCall(request: PushSwitchRequest): Call<ApiResponse<DriverSettingsBean>>? {
        val api = RetrofitClient.create(DriverApi::class.java)
        return api?.getData(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }
}
