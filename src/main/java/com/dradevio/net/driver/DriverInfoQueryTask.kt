/*
 * Builds a DriverApi slideMenuInfo call from a ConfigBizRequest and expects a DriverSelfInfo back;
 * no response check is done, and the dialog is configured with false as its first flag, unlike the
 * other tasks here.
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

class DriverInfoQueryTask(context: Context?) : ErrorHandlingCallback<ConfigBizRequest, DriverSelfInfo>(context) {

    override fun createCall(request: ConfigBizRequest): Call<ApiResponse<DriverSelfInfo>>? {
        val apiInterface = RetrofitClient.create(DriverApi::class.java)
        // 首个参数使用接口的默认值
        return apiInterface?.slideMenuInfo(
            data = request.toString(),
            jSONObject = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun checkResponse(body: DriverSelfInfo) {
        // 不需要校验
    }

    init {
        setDialogConfig(false, false, "请稍候...")
    }
}
