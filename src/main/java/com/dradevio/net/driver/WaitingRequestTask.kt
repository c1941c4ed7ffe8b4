/*
 * Submits a TypedIdRequestBody through DriverApi.submitGrabOrderCfg and expects a
 * GrabOrderCfgResult, as an ErrorHandlingCallback whose dialog config is set once in init.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class WaitingRequestTask(context: Context?)
    : ErrorHandlingCallback<TypedIdRequestBody, GrabOrderCfgResult>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun handleResponse(body: GrabOrderCfgResult) {
    }

    /**
     * Unlike AuthResultQueryTask and FetchTask, only the request's toString() text, as data, and
     * the user level, as bct, are passed. No Gson JSON copy of the request is sent.
     */
    override fun createCall(request: TypedIdRequestBody): Call<ApiResponse<GrabOrderCfgResult>>? {
        // The Elvis return stops before submitGrabOrderCfg is reached.
        val api = RetrofitClient.createService(DriverApi::class.java)
            ?: return null
        // 第一个参数使用接口默认值
        return api.submitGrabOrderCfg(
            data = request.toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        );
    }
}
