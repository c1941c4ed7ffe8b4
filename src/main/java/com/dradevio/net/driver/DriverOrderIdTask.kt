/*
 * Sends a DriverOrderIdRequest through DriverApi.validateCodeMenu, expecting a CodeMenuResponse;
 * createCall returns null when createService gives no service.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class DriverOrderIdTask(context: Context?) : ErrorHandlingCallback<DriverOrderIdRequest, CodeMenuResponse>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: DriverOrderIdRequest): Call<ApiResponse<CodeMenuResponse>>? {
        val api = RetrofitClient.createService(DriverApi::class.java) ?: return null
        // Sends only the describe() string and the user level as text, with no Gson JSON body.
        return api.validateCodeMenu(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: CodeMenuResponse) {
    }
}
