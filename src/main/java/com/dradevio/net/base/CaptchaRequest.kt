/*
 * Fetches a captcha image for a phone number. createCall sends the system config value, the body's
 * delimited text, its Gson JSON and the user level to imgCaptcha, and the reply is parsed into
 * CaptchaImageInfo.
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
 * description :
 * 验证码
 */
class CaptchaRequest(context: Context?) :
    ErrorHandlingCallback<CaptchaRequestBody, CaptchaImageInfo>(context) {
    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun createCall(data: CaptchaRequestBody): Call<ApiResponse<CaptchaImageInfo>>? {
        val controller = RetrofitClient.createService(DriverService::class.java) ?: return null
        val appInfo = SystemConfigAccessor.getSystemConfigValue()
        // CaptchaRequestBody.toString returns describe(), so this is the delimited text that
        // starts with code 1031.
        val s = data.toString()
        val jsonStr = GsonUtil.toJson(data)!!
        return controller.imgCaptcha(appInfo, s, jsonStr, BaseUserInfoAccessor.getUserLevel().toString())
    }

    /**
     * Does nothing on success.
     */
    override fun onSuccess(response: CaptchaImageInfo) {
    }
}
