/*
 * Builds the getTransferMoneyInfo call for an OrderTypeRequest and parses the result as
 * PayMoneyListResponse. The request is sent both as delimited text and as Gson JSON.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class OrderQueryTask(context: Context?) :
    ErrorHandlingCallback<OrderTypeRequest, PayMoneyListResponse>(context = context) {

    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun handleBody(body: PayMoneyListResponse) {
    }

    override fun createCall(request: OrderTypeRequest): Call<ApiResponse<PayMoneyListResponse>>? {
        val api = RetrofitClient.create(DriverApi::class.java)
        // The four arguments go in this order: config URL, the toString text, the JSON, then the
        // user level. The !! throws if toJson yields null. If RetrofitClient.create returns null,
        // the method returns null.
        return api?.getTransferMoneyInfo(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            GsonUtil.toJson(request)!!,
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }
}
