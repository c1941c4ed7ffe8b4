/*
 * Sends a driver report. buildCall passes an OrderCancelRequest, serialized through its toString,
 * together with the user level to DriverApi.driverReport, and the EmptyJsonBean result goes to
 * handleBody.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class DriverApiTaskC(context: Context?) : ErrorHandlingCallback<OrderCancelRequest, EmptyJsonBean>(context) {
    init {
        setDialogConfig(true, false,"请稍候...")
    }

    override fun buildCall(request: OrderCancelRequest): Call<ApiResponse<EmptyJsonBean>>? {
        val service = RetrofitClient.createService(DriverApi::class.java)
        // If createService returns null, the safe call makes buildCall return null instead of a
        // call.
        return service?.driverReport(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: EmptyJsonBean) {

    }
}
