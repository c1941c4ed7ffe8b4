/*
 * Reports arrival in a dispatch area. The request's taskNum and enterOrExist are serialized to
 * JSON and posted with the user level through getDispatchDriverArrive. The reply is kept as a bare
 * JsonBean with no extra fields.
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
 * 上报到达区域
 */
class DispatchEnterQuery(context: Context?, showDialog: Boolean = false) : ErrorHandlingCallback<DispatchEnterRequest, DispatchEnterResponse>(context) {

    /**
     * Holds the last request given to createCall; it is unset until the first call.
     */
    lateinit var request: DispatchEnterRequest

    init {
        setDialogConfig(showDialog, false, "请稍候...")
    }

    override fun createCall(request: DispatchEnterRequest): Call<ApiResponse<DispatchEnterResponse>>? {
        this.request = request
        val api = RetrofitClient.create(DriverApi::class.java)
        // Yields null when no API instance is created; !! turns a null JSON string into an
        // exception.
        return api?.getDispatchDriverArrive(jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onResult(body: DispatchEnterResponse) {

    }
}
