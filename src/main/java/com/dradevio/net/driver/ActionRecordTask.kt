/*
 * Sends an ActionRecordRequest through DriverApi.driverLeave, with the request's delimited
 * toString form as data and the current user level as bct, and expects a RemainingLeaveBody.
 * processResult is empty, so the returned body is not used here.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class ActionRecordTask(context: Context?) : ErrorHandlingCallback<ActionRecordRequest, RemainingLeaveBody>(
    context
) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }
    override fun createCall(request: ActionRecordRequest): Call<ApiResponse<RemainingLeaveBody>>? {
        // If RetrofitClient.create returns null, the safe call makes createCall return null too.
        return RetrofitClient.create(
            DriverApi::class.java
        )
            ?.driverLeave(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun processResult(body: RemainingLeaveBody) {
    }

}
