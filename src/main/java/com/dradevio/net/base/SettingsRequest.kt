/*
 * Requests the URL configuration via getUrlConfig, sending the body's delimited text, its Gson
 * JSON and the user level. The reply parses into EmptyResponse, which holds no fields, and
 * onSuccess is empty.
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

class SettingsRequest(context: Context?) :
    ErrorHandlingCallback<SettingsRequestBody, EmptyResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(data: SettingsRequestBody): Call<ApiResponse<EmptyResponse>>? {
        val controller = RetrofitClient.createService(DriverService::class.java) ?: return null
        // SettingsRequestBody.toString returns describe(), which gives the text for code 1034.
        val s = data.toString()
        val jsonStr = GsonUtil.toJson(data)!!
        // 第一个参数使用接口的默认值
        return controller.getUrlConfig(data = s, json = jsonStr, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onSuccess(response: EmptyResponse) {
        //empty
    }
}
