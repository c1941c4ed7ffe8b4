/*
 * Builds a DriverApi getHXTokenWithClient call from a ClientConversationRequest and expects a
 * TokenWithClientResponse back; checkResponse accepts anything, and the dialog is configured
 * during construction.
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

class DriverStatusQueryTask(context: Context?) : ErrorHandlingCallback<ClientConversationRequest, TokenWithClientResponse>(context) {

    override fun createCall(request: ClientConversationRequest): Call<ApiResponse<TokenWithClientResponse>>? {
        val apiInterface = RetrofitClient.create(DriverApi::class.java)
        // Only three positional arguments are passed, the system config URL, the request text and
        // the user level, with no Gson JSON body; null if create returns null.
        return apiInterface?.getHXTokenWithClient(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun checkResponse(body: TokenWithClientResponse) {
        // 不需要校验
    }

    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }
}
