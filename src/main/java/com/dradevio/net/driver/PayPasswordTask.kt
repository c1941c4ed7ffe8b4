/*
 * Sends a PayPasswordRequest through DriverApi.setPayPassword and expects a SimpleJsonResponse.
 * ErrorHandlingCallback manages the dialog and errors.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.DriverApi
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class PayPasswordTask(context: Context?) :
    ErrorHandlingCallback<PayPasswordRequest, SimpleJsonResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun buildCall(request: PayPasswordRequest): Call<ApiResponse<SimpleJsonResponse>>? {

        // data is the delimited string from PayPasswordRequest.toString, and bct is the user
        // level.
        return RetrofitClient.createService(DriverApi::class.java)?.setPayPassword(
            data = request.toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    /**
     * No additional check is made on the response body.
     */
    override fun checkBody(body: SimpleJsonResponse) = Unit
}
