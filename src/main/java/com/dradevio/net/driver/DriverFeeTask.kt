/*
 * Builds the DriverApi.getCommunityPhoneNumber call from an OrderPhoneRequestBody, sending only
 * its Gson JSON plus the user level as bct; ErrorHandlingCallback runs it and expects a
 * PhoneResponse.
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
 * 获取联系电话
 */
class DriverFeeTask(context: Context?, showLoading: Boolean = true) :
    ErrorHandlingCallback<OrderPhoneRequestBody, PhoneResponse>(context) {

    /**
     * The first flag comes from showLoading, which defaults to true, so callers can choose it,
     * unlike the other tasks here that hard-code it.
     */
    init {
        setDialogConfig(showLoading, false, "请稍候...")
    }

    override fun createCall(values: OrderPhoneRequestBody): Call<ApiResponse<PhoneResponse>>? {
        return RetrofitClient.createService(DriverApi::class.java)
            ?.getCommunityPhoneNumber(
                jSONObject = GsonUtil.toJson(values).toString(),
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun validateBody(body: PhoneResponse) {
        // Do Nothing
    }
}
