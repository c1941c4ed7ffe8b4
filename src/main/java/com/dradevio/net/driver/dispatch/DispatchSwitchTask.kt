/*
 * Queries the dispatch configuration. createCall serializes the empty request and sends it with
 * the user level through getDispatchConfig. ErrorHandlingCallback then delivers the
 * DispatchSwitchResponse, holding dispatchEnabled and applyEnabled, to onResult.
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
 * 查询调度配置
 */
class DispatchSwitchTask(context: Context?, showDialog: Boolean = false) : ErrorHandlingCallback<DispatchSwitchRequest, DispatchSwitchResponse>(context) {

    /**
     * Stored by createCall and unset before it runs.
     */
    lateinit var request: DispatchSwitchRequest

    init {
        setDialogConfig(showDialog, false, "请稍候...")
    }

    override fun createCall(request: DispatchSwitchRequest): Call<ApiResponse<DispatchSwitchResponse>>? {
        this.request = request
        val api = RetrofitClient.create(DriverApi::class.java)
        // Null if no API instance is created; the !! makes a null JSON string throw.
        return api?.getDispatchConfig(jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onResult(body: DispatchSwitchResponse) {

    }
}
