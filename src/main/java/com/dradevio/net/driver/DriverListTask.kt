/*
 * Builds the DriverApi.modifyPhone call, sending a PhoneCodeRequest's toString text as data with
 * the user level as bct, and expects an EmptyJsonResponseTwo.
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
 * 司机修改手机号请求
 */
class DriverListTask(context: Context?) :
    ErrorHandlingCallback<PhoneCodeRequest, EmptyJsonResponseTwo>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(values: PhoneCodeRequest): Call<ApiResponse<EmptyJsonResponseTwo>>? {
        return RetrofitClient.createService(DriverApi::class.java)
            ?.modifyPhone(
                data = values.toString(),
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun validateBody(body: EmptyJsonResponseTwo) {
        // do nothing
    }

    /**
     * Empty override, so a failed response for this request shows no error, unlike the other tasks
     * here which keep the inherited showError.
     */
    override fun showError(response: ApiResponse<EmptyJsonResponseTwo>) {
        // 不提示错误
    }
}
