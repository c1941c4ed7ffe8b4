/*
 * Sends an EmptyRequest3155 through DriverApi.checkTransport as both its delimited toString form
 * and its Gson JSON, with the current user level as bct, and expects a CheckStateBody. createCall
 * returns null if RetrofitClient.create does, and processResult leaves the body unused.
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

class SignedRequestTask(context: Context?) :
    ErrorHandlingCallback<EmptyRequest3155, CheckStateBody>(
        context
    ) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: EmptyRequest3155): Call<ApiResponse<CheckStateBody>>? {
        return RetrofitClient.create(DriverApi::class.java)
            ?.checkTransport(data = request.toString(), jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun processResult(body: CheckStateBody) {
    }
}
