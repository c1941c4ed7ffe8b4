/*
 * Sends an empty request to DriverApi.receiveBirthday. The first setDialogConfig argument is fixed
 * at true, whereas DispatchAreaTask and TaskCenterTask take it from a constructor flag.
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

class HallActionTask(context: Context?) :
    ErrorHandlingCallback<HallActionRequest, HallActionResponse>(context) {

    init {
        //默认会有dialog
        setDialogConfig(true, false, "请稍候...")
    }
    override fun createCall(request: HallActionRequest): Call<ApiResponse<HallActionResponse>>? {
        val driverApi = RetrofitClient.createService<DriverApi>(DriverApi::class.java)
        // Returns null when createService yields no DriverApi; the user level is sent as text in
        // bct.
        return driverApi?.receiveBirthday(jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleResponse(body: HallActionResponse) {

    }
}
