/*
 * Requests a DriverTokenResponse through DriverApi.getHXToken for a Request3129.
 * ErrorHandlingCallback obtains the call from createCall and hands the parsed body to onResult.
 * The dialog is set up at construction.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import retrofit2.Call

class DriverInfoLoader(context: Context?) : ErrorHandlingCallback<Request3129, DriverTokenResponse>(context) {
    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun createCall(request: Request3129): Call<ApiResponse<DriverTokenResponse>>? {
        // Unlike DriverDataLoader, no Gson JSON is sent, only the request's toString text, the
        // config URL and the user level.
        return RetrofitClient.create(DriverApi::class.java)?.getHXToken(
                SystemConfigAccessor.getSystemConfigUrl(),
                request.toString(),
                BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun onResult(body: DriverTokenResponse) {
    }
}
