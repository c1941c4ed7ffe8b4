/*
 * Builds the takeDistanceCheck call of DriverApi from an OrderActionRequest for
 * ErrorHandlingCallback, which expects a SimpleJsonBean result. The wait dialog is configured in
 * the constructor.
 */
package com.dradevio.net.driver

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

@StabilityInferred(parameters = 0)
class DriverQueryLoader(context: Context?) :
    ErrorHandlingCallback<OrderActionRequest, SimpleJsonBean>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: OrderActionRequest): Call<ApiResponse<SimpleJsonBean>>? {
        // A null service makes createCall return null.
        val api = RetrofitClient.createService(
                DriverApi::class.java) ?: return null
        // The first API parameter keeps its default value
        return api.takeDistanceCheck(
            data = request.toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleBody(body: SimpleJsonBean) {

    }
}
