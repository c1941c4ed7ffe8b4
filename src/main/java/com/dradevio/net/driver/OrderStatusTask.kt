/*
 * Queries DriverApi.queryTransport with the system config URL, a Request3146's toString() form and
 * the user level, then stores the returned transport id and name in the user-info config.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import retrofit2.Call

/**
 * 功能：查询志愿者正在执行中的单和状态
 */
class OrderStatusTask(context: Context?) : ErrorHandlingCallback<Request3146, TransportResponse>(context) {

    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun createCall(request: Request3146): Call<ApiResponse<TransportResponse>>? {
        return RetrofitClient.createService<DriverApi>()?.queryTransport(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleBody(body: TransportResponse) {
        // A missing bean or id stores -1, so -1 marks that no transport id came back.
        AppServices.getBaseUserInfoConfig().setUserTransportId(body.getBean()?.transportId ?: -1)
        // The name has no fallback, unlike the id, and may be stored as null.
        AppServices.getBaseUserInfoConfig().setUserTransportName(body.getBean()?.transportName)
    }
}
