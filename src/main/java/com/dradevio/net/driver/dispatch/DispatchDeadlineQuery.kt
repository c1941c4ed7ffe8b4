/*
 * Fetches the sign-up deadline. createCall serializes the request to JSON and sends it, with the
 * user level, through DriverApi.getDispatchDriverApply. ErrorHandlingCallback drives the call and
 * passes the parsed DispatchDeadlineResponse to onResult.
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
 * 报名截止时间
 */
class DispatchDeadlineQuery(context: Context?, showDialog: Boolean = false) : ErrorHandlingCallback<DispatchDeadlineRequest, DispatchDeadlineResponse>(context) {

    /**
     * Assigned only in createCall; reading it before any call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: DispatchDeadlineRequest

    init {
        // Passes the caller's showDialog choice and a fixed waiting message to the dialog setup.
        setDialogConfig(showDialog, false, "请稍候...")
    }

    override fun createCall(request: DispatchDeadlineRequest): Call<ApiResponse<DispatchDeadlineResponse>>? {
        this.request = request
        val api = RetrofitClient.create(DriverApi::class.java)
        // Returns null when RetrofitClient yields no API instance; the !! throws if toJson returns
        // null.
        return api?.getDispatchDriverApply(jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onResult(body: DispatchDeadlineResponse) {

    }
}
