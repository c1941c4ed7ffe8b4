/*
 * Requests driver info through DriverApi.getDriverInfo and receives a DriverInfoBody; the base
 * ErrorHandlingCallback drives createCall and handleBody, and the init block configures its
 * progress dialog.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class AppSignedTask (context: Context?) : ErrorHandlingCallback<SimpleUuRequest, DriverInfoBody>(context) {
    
    init {
        setDialogConfig(true, false, "请稍候...")
    }
    
    override fun createCall(request: SimpleUuRequest): Call<ApiResponse<DriverInfoBody>>? {
        // Returns null when RetrofitClient.create yields null, and the !! makes a null JSON
        // serialization throw NullPointerException.
        return RetrofitClient.create(DriverApi::class.java)
            ?.getDriverInfo(
                data = request.toString(),
                bct = BaseUserInfoAccessor.getUserLevel().toString(),
                jSONObject = GsonUtil.toJson(request)!!
            )
    }

    override fun handleBody(body: DriverInfoBody) {

    }
    
}
