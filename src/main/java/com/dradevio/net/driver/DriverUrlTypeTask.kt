/*
 * Sends a DriverUrlTypeRequest through DriverApi.recommendStatics, expecting an
 * EmptyPayloadResponse; init sets the dialog configuration, and createCall returns null when
 * createService gives no service.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class DriverUrlTypeTask(context: Context?) : ErrorHandlingCallback<DriverUrlTypeRequest, EmptyPayloadResponse>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: DriverUrlTypeRequest): Call<ApiResponse<EmptyPayloadResponse>>? {
        val api = RetrofitClient.createService(DriverApi::class.java) ?: return null
        // Sends the describe() string built from url and type, plus the user level as text, with
        // no Gson JSON body.
        return api.recommendStatics(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: EmptyPayloadResponse) {
    }
}
