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

class AppUsageTask(context: Context?) :
    ErrorHandlingCallback<Action1036Request, AppUsageResponse>(context) {

    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    /**
     * The body is unused here. AppUsageResponse does its work while parsing.
     */
    override fun handleBody(body: AppUsageResponse) {

    }

    /**
     * Sends the delimited form (toString) and the Gson JSON of the request, between the system
     * config value and the user level. Returns null if no service is created.
     */
    override fun createCall(request: Action1036Request): Call<ApiResponse<AppUsageResponse>>? {
        return RetrofitClient.create(DriverService::class.java)
            ?.getAllModule(
                SystemConfigAccessor.getSystemConfigValue(),
                request.toString(),
                GsonUtil.toJson(request)!!,
                BaseUserInfoAccessor.getUserLevel().toString()
            )
    }
}
