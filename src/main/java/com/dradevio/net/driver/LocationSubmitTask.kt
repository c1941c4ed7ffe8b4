/*
 * Submits a SecondSubmitRequest through DriverApi.submitV3Info with the configured system URL, the
 * request in both its toString() form and its Gson JSON, and the user level; the response is not
 * processed.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * 功能：第二步提交
 */
class LocationSubmitTask(mContext: Context) : ErrorHandlingCallback<SecondSubmitRequest, PlainJsonResponseB>(mContext) {

    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    /**
     * These arguments are positional, so their order must match submitV3Info's parameter order; a
     * null toJson result throws at the !!.
     */
    override fun createCall(request: SecondSubmitRequest): Call<ApiResponse<PlainJsonResponseB>>? {
        return RetrofitClient.createService<DriverApi>()?.submitV3Info(
            SystemConfigAccessor.getSystemConfigUrl(), request.toString(), GsonUtil.toJson(request)!!,
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleBody(body: PlainJsonResponseB) {
    }
}
