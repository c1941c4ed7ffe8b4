/*
 * Sends an ExpectStateRequest through DriverApi.changeDirectionState, with the request's delimited
 * string as data and the current user level as text, and ignores the reply body.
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
 * 功能：切换志愿者预期状态
 */
class ExpectStateTask(context: Context?) : ErrorHandlingCallback<ExpectStateRequest, PlainJsonResponseA>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * Returns null if RetrofitClient yields no service, and reads the user level again on each
     * call.
     */
    override fun createCall(request: ExpectStateRequest): Call<ApiResponse<PlainJsonResponseA>>? {
        return RetrofitClient.createService<DriverApi>()?.changeDirectionState(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: PlainJsonResponseA) {
        // 暂无需业务处理
    }
}
