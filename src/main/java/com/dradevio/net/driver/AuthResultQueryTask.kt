/*
 * Asks DriverApi.queryAuditInfo for the audit result of a VerifyAuditRequestBody and expects an
 * AuditResultResponse, as an ErrorHandlingCallback whose dialog config, with a query message, is
 * set once in init.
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

class AuthResultQueryTask(context: Context?)
    : ErrorHandlingCallback<VerifyAuditRequestBody, AuditResultResponse>(context)  {

    init {
        setDialogConfig(true, false, "正在查询认证结果...")
    }

    override fun handleResponse(body: AuditResultResponse) {
    }

    override fun createCall(request: VerifyAuditRequestBody): Call<ApiResponse<AuditResultResponse>>? {
        // A null service makes createCall return null. Otherwise the request goes out in two
        // forms: its toString() text as data and its Gson JSON as jSONObject, with the user level
        // string as bct. The !! throws if GsonUtil.toJson returns null.
        val api = RetrofitClient.createService(DriverApi::class.java)
            ?: return null
        // 第一个参数使用接口默认值
        return api.queryAuditInfo(
            data = request.toString(),
            jSONObject = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        );
    }
}
