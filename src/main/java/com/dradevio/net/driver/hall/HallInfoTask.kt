/*
 * Requests home hall data through DriverApi.getHomeHall and sends the user level as bct. Because
 * setDialogConfig is never called, the dialog settings stay at ErrorHandlingCallback's own values.
 */
package com.dradevio.net.driver.hall

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class HallInfoTask(context: Context?) :
    ErrorHandlingCallback<HallInfoRequest, HallInfoResponse>(context) {

    override fun createCall(request: HallInfoRequest): Call<ApiResponse<HallInfoResponse>>? {
        val driverApi = RetrofitClient.createService<DriverApi>(DriverApi::class.java)
        // Yields a null call when createService returns null; a null GsonUtil.toJson result throws
        // NullPointerException at the !!.
        return driverApi?.getHomeHall(jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleResponse(body: HallInfoResponse) {

    }
}
