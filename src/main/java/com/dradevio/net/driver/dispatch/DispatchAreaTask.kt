/*
 * Fetches dispatch-map data for the current user through DriverApi.getDispatchMapData, sending the
 * user level as bct. The first setDialogConfig argument comes from autoShowError, which defaults
 * to false.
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

class DispatchAreaTask(context: Context?, autoShowError: Boolean = false) :
    ErrorHandlingCallback<DispatchAreaRequest, DispatchAreaResponse>(context) {

    /**
     * Assigned only inside createCall, so reading it before a call is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: DispatchAreaRequest

    init {
        setDialogConfig(autoShowError, false, "请稍候...")
    }

    override fun createCall(request: DispatchAreaRequest): Call<ApiResponse<DispatchAreaResponse>>? {
        this.request = request
        val driverApi = RetrofitClient.createService<DriverApi>(DriverApi::class.java)
        // Returns null when createService yields no DriverApi; a null result from GsonUtil.toJson
        // throws NullPointerException at the !! instead.
        return driverApi?.getDispatchMapData(jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleResponse(body: DispatchAreaResponse) {

    }
}
