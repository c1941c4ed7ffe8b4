/*
 * Queries the customer type and stores it. createCall sends the Gson JSON of an empty body and the
 * user level to getJavaCloudCity, leaving the other parameters at their defaults; onSuccess saves
 * the returned value.
 */
package com.dradevio.net.base

import android.content.Context
import com.dradevio.net.DriverService
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class CustomerTypeRequest(context: Context?) :
    ErrorHandlingCallback<CustomerTypeRequestBody, CustomerTypeInfo>(context) {

    init {
        setDialogConfig(false, false, "正在获取，请稍候...")
    }

    override fun createCall(data: CustomerTypeRequestBody): Call<ApiResponse<CustomerTypeInfo>>? {
        val controller = RetrofitClient.createService(DriverService::class.java) ?: return null
        val jsonStr = GsonUtil.toJson(data)!!
        // 第一个参数使用接口的默认值
        return controller.getJavaCloudCity(json = jsonStr, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onSuccess(response: CustomerTypeInfo) {
        // The value is written with setUserScore; a reply without customerType stores 0.
        BaseUserInfoAccessor.setUserScore(response.customerType)
    }
}
