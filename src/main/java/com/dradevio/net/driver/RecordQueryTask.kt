/*
 * Builds the getMainTipInfo call for a DriverInfoRequest and parses the reply as LoginPromptBean.
 * It sends only delimited text and no JSON body.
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

class RecordQueryTask(context: Context?) :
    ErrorHandlingCallback<DriverInfoRequest, LoginPromptBean>(context = context) {
    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun handleBody(body: LoginPromptBean) {
    }

    override fun createCall(request: DriverInfoRequest): Call<ApiResponse<LoginPromptBean>>? {
        val api = RetrofitClient.create(DriverApi::class.java)
        // The arguments are the system config URL, the request's toString text and the user level
        // as a string. When RetrofitClient.create yields null, this returns null instead of a
        // Call.
        return api?.getMainTipInfo(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }
}
