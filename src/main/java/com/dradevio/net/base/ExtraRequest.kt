/*
 * Sends a ResetPasswordRequest to resetPassword, passing its toString text, its Gson JSON and the
 * user level. The result type is EmptyResultResponse, and onSuccess does nothing.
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

class ExtraRequest(context: Context?) :
    ErrorHandlingCallback<ResetPasswordRequest, EmptyResultResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(data: ResetPasswordRequest): Call<ApiResponse<EmptyResultResponse>>? {
        val controller = RetrofitClient.createService(DriverService::class.java) ?: return null
        val s = data.toString()
        // Throws if Gson returns null, before any call is built.
        val jsonStr = GsonUtil.toJson(data)!!
        // 第一个参数使用接口的默认值
        return controller.resetPassword(
            data = s,
            json = jsonStr,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun onSuccess(response: EmptyResultResponse) {
    }
}
