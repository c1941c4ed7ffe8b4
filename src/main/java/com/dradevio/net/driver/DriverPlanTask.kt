/*
 * Implements buildCall for ErrorHandlingCallback, sending a ProblemSourceRequest to
 * DriverApi.driverService and expecting CustomerServiceConfig back.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class DriverPlanTask(context: Context?) : ErrorHandlingCallback<ProblemSourceRequest, CustomerServiceConfig>(context) {
    init {
        // Set in init so that these dialog settings exist before any call is built.
        setDialogConfig(true, false, "请稍候...")
    }

    override fun buildCall(request: ProblemSourceRequest): Call<ApiResponse<CustomerServiceConfig>>? {
        val api = RetrofitClient.create(DriverApi::class.java)
        // Sends only the request's toString text and the user level as text, with no JSON body.
        // Returns null when create yields no api.
        return api?.driverService(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: CustomerServiceConfig) {
    }

}
