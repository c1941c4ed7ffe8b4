/*
 * Requests common data through getCommonData and parses the reply as ProblemListResponse. Unlike
 * the other requests here, it sends no Gson JSON, only the system config value, the
 * OrderTypeRequest's toString text and the user level.
 */
package com.dradevio.net.base

import android.content.Context
import com.dradevio.net.DriverService
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import retrofit2.Call

class PlainApiRequest(context: Context?):
    ErrorHandlingCallback<OrderTypeRequest,ProblemListResponse>(context) {
    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun createCall(data: OrderTypeRequest): Call<ApiResponse<ProblemListResponse>>? {
        val controller = RetrofitClient.createService(DriverService::class.java)
        if (controller != null) {
            return controller.getCommonData(
                SystemConfigAccessor.getSystemConfigValue(),
                data.toString(),
                BaseUserInfoAccessor.getUserLevel().toString()
            )
        }
        // Returned when no service instance could be created, matching the ?: return null form
        // used by the other requests.
        return null
    }

    override fun onSuccess(response: ProblemListResponse) {

    }
}
