/*
 * Builds the pushReport call for a PushRegisterRequest and reads a DriverExtraBean back. It sends
 * the request in two forms, the delimited toString text and the Gson JSON.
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

class OrderDetailQueryTask(context: Context?) :
    ErrorHandlingCallback<PushRegisterRequest, DriverExtraBean>(context = context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun handleBody(body: DriverExtraBean) {
    }

    override fun createCall(request: PushRegisterRequest): Call<ApiResponse<DriverExtraBean>>? {
        val api = RetrofitClient.create(DriverApi::class.java)
        // 地址参数使用接口默认值
        return api?.pushReport(
            data = request.toString(),
            jSONObject = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }
}
