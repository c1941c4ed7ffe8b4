/*
 * Fetches order completion info via DriverApi.orderCompleteInfo for an OrderDetailRequest and
 * returns an OrderCompleteResponse through the ErrorHandlingCallback flow.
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

class DispatchTask(context: Context?) : ErrorHandlingCallback<OrderDetailRequest, OrderCompleteResponse>(context) {
    
    init {
        setDialogConfig(true, false, "请稍候...")
    }
    
    override fun createCall(request: OrderDetailRequest): Call<ApiResponse<OrderCompleteResponse>>? {
        // Sends the request three ways: its toString text as data, its Gson JSON, and the user
        // level as bct. A null Gson result throws here.
        return RetrofitClient.create(DriverApi::class.java)
            ?.orderCompleteInfo(
                data = request.toString(),
                jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun handleBody(body: OrderCompleteResponse) {

    }
    
}
