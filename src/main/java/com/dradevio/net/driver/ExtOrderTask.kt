/*
 * Serializes an EmptyRequest to JSON with GsonUtil and sends it to FreightOrderService.loginOut
 * with the user level, then discards the DriverAckResponse body.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.FreightOrderService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class ExtOrderTask(context: Context?) : ErrorHandlingCallback<EmptyRequest, DriverAckResponse>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * The !! throws NullPointerException if GsonUtil.toJson returns null, before any call is
     * built; a missing service makes this return null.
     */
    override fun createCall(request: EmptyRequest): Call<ApiResponse<DriverAckResponse>>? {
        return RetrofitClient.createService<FreightOrderService>()?.loginOut(jsonData = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: DriverAckResponse) {
    }
}
