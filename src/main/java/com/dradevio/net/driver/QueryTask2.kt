/*
 * Requests a message via DriverApi.getMessage for a SendVerifyCodeRequest and returns a
 * SendMsgBody through the ErrorHandlingCallback flow.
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

class QueryTask2(context: Context?) : ErrorHandlingCallback<SendVerifyCodeRequest, SendMsgBody>(context) {
    
    init {
        setDialogConfig(true, false, "请稍候...")
    }
    
    override fun createCall(request: SendVerifyCodeRequest): Call<ApiResponse<SendMsgBody>>? {
        // A null from RetrofitClient.create makes createCall return null.
        return RetrofitClient.create(DriverApi::class.java)
            ?.getMessage(
                data = request.toString(),
                jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    /**
     * The empty override replaces the inherited showError without calling super, so error
     * responses produce no display from this task.
     */
    override fun showError(response: ApiResponse<SendMsgBody>) {

    }

    override fun handleBody(body: SendMsgBody) {

    }
}
