/*
 * Network task that sends a DriverOrderSubRequest through DriverApi.confirmAssignedOrder and
 * expects an empty reply; the base callback runs the call after dialog settings fixed at
 * construction, and WaitingTaskJ names the same class.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class ConfirmAssignedOrderTask(context: Context?) : ErrorHandlingCallback<DriverOrderSubRequest, EmptyJsonResponse>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: DriverOrderSubRequest): Call<ApiResponse<EmptyJsonResponse>>? {
        // If createService returns null, no Call is made and null is returned; the payload is the
        // request's toString text, while the user level is converted to text for the other
        // argument.
        val api = RetrofitClient.createService(DriverApi::class.java)
        // 第一个参数使用接口默认值
        return api?.confirmAssignedOrder(
            data = request.toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun onBodyReceived(body: EmptyJsonResponse) {

    }
}

/**
 * The same task under the name its service callers use.
 */
typealias WaitingTaskJ = ConfirmAssignedOrderTask
