/*
 * Posts an OrderIdActionRequest to DriverApi.waitOrderAddTimeInfo and expects an
 * AddTimeListResponse. The waiting dialog is set up before any call is built.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.DriverApi
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class OrderIdActionTask(context: Context?) :
    ErrorHandlingCallback<OrderIdActionRequest, AddTimeListResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun buildCall(request: OrderIdActionRequest): Call<ApiResponse<AddTimeListResponse>>? {

        // The request's toString gives its delimited form for data, and bct carries the current
        // user level.
        return RetrofitClient.createService(DriverApi::class.java)?.waitOrderAddTimeInfo(
            data = request.toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    /**
     * This task adds no body validation of its own.
     */
    override fun checkBody(body: AddTimeListResponse) = Unit
}
