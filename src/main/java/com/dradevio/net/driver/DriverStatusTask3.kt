/*
 * Builds the DriverApi.verifyUser call from a RealNameAuthRequestBody and expects an
 * EmptyJsonResponseOne. Only the delimited describe() text goes out, as data with the user level
 * as bct, and no Gson JSON is sent.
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
 * 司机实名认证
 */
class DriverStatusTask3(context: Context?) :
    ErrorHandlingCallback<RealNameAuthRequestBody, EmptyJsonResponseOne>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * Name, idCard and password all travel inside this data string.
     */
    override fun createCall(values: RealNameAuthRequestBody): Call<ApiResponse<EmptyJsonResponseOne>>? {
        return RetrofitClient.createService(DriverApi::class.java)
            ?.verifyUser(
                data = values.toString(),
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    /**
     * No checks are added on the returned body.
     */
    override fun validateBody(body: EmptyJsonResponseOne) {
        // do nothing.
    }
}
