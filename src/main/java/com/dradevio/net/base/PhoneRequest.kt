/*
 * Checks whether a phone number belongs to a new user via checkNewUser. createCall passes the
 * system config value, the body's toString text, its Gson JSON and the user level, in that order,
 * and the reply parses into NewUserInfo.
 */
package com.dradevio.net.base

import android.content.Context
import com.dradevio.net.DriverService
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * description : 验证是否新用户（已注册）
 */
class PhoneRequest(context: Context?) : ErrorHandlingCallback<PhoneRequestBody, NewUserInfo>(
    context
) {
    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun createCall(data: PhoneRequestBody): Call<ApiResponse<NewUserInfo>>? {
        val controller = RetrofitClient.createService(DriverService::class.java) ?: return null
        val appInfo = SystemConfigAccessor.getSystemConfigValue()
        val s = data.toString()
        // The !! makes createCall throw rather than return null when Gson yields null.
        val jsonStr = GsonUtil.toJson(data)!!
        return controller.checkNewUser(appInfo, s, jsonStr, BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onSuccess(response: NewUserInfo) {
    }
}
