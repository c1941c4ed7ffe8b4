/*
 * Sends an OrderAssignRequest through DriverApi.refuseAssignOrder as a delimited data string, with
 * the current user level as bct, and expects an empty body. Unlike most tasks here, it passes
 * false as the first setDialogConfig argument, and processResult ignores the reply.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class BackgroundTask(context: Context?) :
    ErrorHandlingCallback<OrderAssignRequest, EmptyJsonBodyB>(
        context
    ) {

    init {
        setDialogConfig(false, false, "请稍候...")
    }
    override fun createCall(request: OrderAssignRequest): Call<ApiResponse<EmptyJsonBodyB>>? {
        // A null from RetrofitClient.create makes createCall return null.
        return RetrofitClient.create(DriverApi::class.java)
            ?.refuseAssignOrder(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun processResult(body: EmptyJsonBodyB) {
    }

}
