/*
 * Sends a ServiceTypeRequest to DriverApi.queryAuditInfo in both delimited and Gson JSON form,
 * plus the user level, and does not process the AuditResultResponse.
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

/**
 * 功能：查询志愿者服务品类报名信息
 */
class ServiceTypeTask(context: Context?) : ErrorHandlingCallback<ServiceTypeRequest, AuditResultResponse>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * The data argument carries describe()'s output through toString(); the !! throws if
     * GsonUtil.toJson returns null, and a missing service returns null.
     */
    override fun createCall(request: ServiceTypeRequest): Call<ApiResponse<AuditResultResponse>>? {
        return RetrofitClient.createService<DriverApi>()?.queryAuditInfo(data = request.toString(), jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: AuditResultResponse) {
    }
}
