/*
 * Builds a DriverApi cancelTransferOrder call from a WayBillIdRequest and expects a
 * DriverBasicBean back; every body passes checkResponse unchanged, and the inherited dialog is
 * configured during construction.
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

class DriverAccountQueryTask(context: Context?) : ErrorHandlingCallback<WayBillIdRequest, DriverBasicBean>(context) {

    override fun createCall(request: WayBillIdRequest): Call<ApiResponse<DriverBasicBean>>? {
        val apiInterface = RetrofitClient.create(DriverApi::class.java)
        // 首个参数使用接口的默认值
        return apiInterface?.cancelTransferOrder(
            data = request.toString(),
            jSONObject = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun checkResponse(body: DriverBasicBean) {
        // 不需要校验
    }

    init {
        setDialogConfig(true, false, "请稍候...")
    }
}
