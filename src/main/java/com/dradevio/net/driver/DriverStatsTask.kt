/*
 * Builds the DriverApi.getHomeSetting call and expects a PermanentAddressResponse.
 * EmptyRequestBodyB carries no fields, so data is just its describe() text, sent with the user
 * level as bct.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

/**
 * 司机永久地址请求
 */
class DriverStatsTask(context: Context?) :
    ErrorHandlingCallback<EmptyRequestBodyB, PermanentAddressResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * A null service from createService makes this return null rather than a Call.
     */
    override fun createCall(values: EmptyRequestBodyB): Call<ApiResponse<PermanentAddressResponse>>? {
        return RetrofitClient.createService(DriverApi::class.java)
            ?.getHomeSetting(
                data = values.toString(),
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun validateBody(body: PermanentAddressResponse) {
        // Do Nothing
    }
}
