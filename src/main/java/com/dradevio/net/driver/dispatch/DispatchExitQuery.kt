/*
 * Reports leaving a dispatch area. The DispatchExitRequest holding taskNum is serialized to JSON
 * and sent with the user level through getDispatchDriverReceive. The reply carries no parsed
 * fields of its own.
 */
package com.dradevio.net.driver.dispatch

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * 离开区域
 */
class DispatchExitQuery(context: Context?, showDialog: Boolean = false) : ErrorHandlingCallback<DispatchExitRequest, DispatchExitResponse>(context) {

    /**
     * Set by createCall; unset until the first call.
     */
    lateinit var request: DispatchExitRequest

    init {
        setDialogConfig(showDialog, false, "请稍候...")
    }

    override fun createCall(request: DispatchExitRequest): Call<ApiResponse<DispatchExitResponse>>? {
        this.request = request
        val api = RetrofitClient.create(DriverApi::class.java)
        // Null when RetrofitClient returns no API; !! throws if serialization yields null.
        return api?.getDispatchDriverReceive(jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onResult(body: DispatchExitResponse) {

    }
}
