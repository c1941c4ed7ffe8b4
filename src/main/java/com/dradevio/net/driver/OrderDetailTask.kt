/*
 * Sends a Request3081 to DriverApi.getAthToken in both its toString() form and its Gson JSON,
 * together with the user level, and leaves the AliAuthVerifyResponse body unhandled.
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

/**
 * 功能：实名认证：获取阿里token
 */
class OrderDetailTask(context: Context?) : ErrorHandlingCallback<Request3081, AliAuthVerifyResponse>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * Returns null when no DriverApi service is available; a null toJson result throws at the !!.
     */
    override fun createCall(request: Request3081): Call<ApiResponse<AliAuthVerifyResponse>>? {
        return RetrofitClient.createService<DriverApi>()?.getAthToken(data = request.toString(), jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: AliAuthVerifyResponse) {
    }
}
