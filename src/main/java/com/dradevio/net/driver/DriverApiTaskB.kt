/*
 * Requests the order path plan. buildCall passes an EmptyRequest3102, serialized through its
 * toString, together with the user level to DriverApi.orderPathPlan, and the parsed
 * OrderListResponse goes to handleBody.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class DriverApiTaskB(context: Context?) : ErrorHandlingCallback<EmptyRequest3102, OrderListResponse>(context) {
    init {
        setDialogConfig(true, false,"请稍候...")
    }

    override fun buildCall(request: EmptyRequest3102): Call<ApiResponse<OrderListResponse>>? {
        val service = RetrofitClient.createService(DriverApi::class.java)
        // If createService returns null, the safe call makes buildCall return null instead of a
        // call.
        return service?.orderPathPlan(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: OrderListResponse) {

    }
}
