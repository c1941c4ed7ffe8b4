/*
 * Issues DriverApi.getOrderPathType with a ConfigQueryRequest and expects an
 * OrderPlanPathResponse. ErrorHandlingCallback handles errors and the waiting dialog.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class OrderQueryTask2(context: Context?) :
    ErrorHandlingCallback<ConfigQueryRequest, OrderPlanPathResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun buildCall(request: ConfigQueryRequest): Call<ApiResponse<OrderPlanPathResponse>>? {

        // The service comes from RetrofitClient. When createService returns null, the safe call
        // leaves buildCall returning null.
        return RetrofitClient.createService(DriverApi::class.java)?.getOrderPathType(
            data = request.toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    /**
     * Every body passes without extra checks.
     */
    override fun checkBody(body: OrderPlanPathResponse) = Unit
}
