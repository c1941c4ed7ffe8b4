/*
 * Sends an OrderPhoneTypeRequest2 through DriverApi.getCallMenu, expecting a CallMenuResponse;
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

class DriverQueryTask(context: Context?) : ErrorHandlingCallback<OrderPhoneTypeRequest2, CallMenuResponse>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: OrderPhoneTypeRequest2): Call<ApiResponse<CallMenuResponse>>? {
        val api = RetrofitClient.createService(DriverApi::class.java) ?: return null
        // Sends only the describe() string and the user level as text, with no Gson JSON body.
        return api.getCallMenu(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: CallMenuResponse) {

    }
}
