/*
 * Uploads an AppPackRequest through DriverApi.uploadModules in both its toString() form and its
 * Gson JSON, with the user level, and ignores the PlainJsonResponseC reply.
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
 * 功能：应用列表：获取签名
 * */
class SignedFetchTask(context: Context?) : ErrorHandlingCallback<AppPackRequest, PlainJsonResponseC>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * Returns null if no service is created, and reads the user level again for each call.
     */
    override fun createCall(request: AppPackRequest): Call<ApiResponse<PlainJsonResponseC>>? {
        return RetrofitClient.createService<DriverApi>()?.uploadModules(data = request.toString(), jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: PlainJsonResponseC) {
    }
}
