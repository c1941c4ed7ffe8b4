/*
 * Fetches refuse-order information. buildCall sends the AssignOrderRequest in two forms to
 * DriverApi.getRefuseOrderInfo: its toString as data and its Gson JSON as jSONObject, along with
 * the user level.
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

class DriverApiTaskE(context: Context?):  ErrorHandlingCallback<AssignOrderRequest, RefuseOrderInfoBean>(context) {
    init {
        setDialogConfig(true, false,"请稍候...")
    }

    override fun buildCall(request: AssignOrderRequest): Call<ApiResponse<RefuseOrderInfoBean>>? {
        val service = RetrofitClient.createService(DriverApi::class.java)
        // If GsonUtil.toJson returns null, the !! throws a NullPointerException before any call is
        // built.
        return service?.getRefuseOrderInfo(data = request.toString(),
            jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: RefuseOrderInfoBean) {

    }
}
