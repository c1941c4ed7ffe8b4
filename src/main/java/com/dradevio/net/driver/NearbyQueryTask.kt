/*
 * Builds the call that sends an OrderPhoneTypeRequest to getFreightPhoneNumber and reads a
 * PhoneBean back. It passes only the Gson JSON of the request and the user level, with no
 * delimited describe text.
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

class NearbyQueryTask(context: Context?, needDialog: Boolean = true) :
    ErrorHandlingCallback<OrderPhoneTypeRequest, PhoneBean>(context = context) {

    init {
        // needDialog goes in as the first dialog flag, so callers can pass false to skip the
        // dialog. It defaults to true.
        setDialogConfig(needDialog, false, "请稍候...")
    }

    override fun handleBody(body: PhoneBean) {
    }

    override fun createCall(request: OrderPhoneTypeRequest): Call<ApiResponse<PhoneBean>>? {
        // A null api makes createCall return null.
        val api = RetrofitClient.create(DriverApi::class.java)
        // 地址参数使用接口默认值
        return api?.getFreightPhoneNumber(
            jSONObject = GsonUtil.toJson(request).toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }
}
