/*
 * Sends an OrderStatusRequest through DriverApi.refuseOrder and expects an EmptyBody result
 * through the ErrorHandlingCallback flow.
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

class StatusUpdateTask(context: Context?): ErrorHandlingCallback<OrderStatusRequest, EmptyBody>(context)  {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: OrderStatusRequest): Call<ApiResponse<EmptyBody>>? {
        // data is the request's delimited describe text (orderId, status, assignType), jSONObject
        // is its Gson form and bct is the user level. A null client yields a null call.
        return RetrofitClient.create(DriverApi::class.java)
            ?.refuseOrder(
                data = request.toString(),
                jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun handleBody(body: EmptyBody) {

    }
}
