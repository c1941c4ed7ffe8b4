/*
 * Implements buildCall for ErrorHandlingCallback so that a VerifyPasswordRequest goes to
 * DriverApi.cancelAgreement and TerminatePageData is expected back.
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

class CommonRequestTask(context: Context?) : ErrorHandlingCallback<VerifyPasswordRequest, TerminatePageData>(context) {
    init {
        // This runs in init, so the dialog settings are in place before any call on the instance
        // can reach buildCall.
        setDialogConfig(true, false, "请稍候...")
    }

    override fun buildCall(request: VerifyPasswordRequest): Call<ApiResponse<TerminatePageData>>? {
        val api = RetrofitClient.create(DriverApi::class.java)
        // Returns null when RetrofitClient.create yields no api. The request is sent twice, once
        // as its toString text and once as GsonUtil JSON, along with the user level as text. The
        // !! throws if toJson returns null.
        return api?.cancelAgreement(data = request.toString(), jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: TerminatePageData) {
    }
}
