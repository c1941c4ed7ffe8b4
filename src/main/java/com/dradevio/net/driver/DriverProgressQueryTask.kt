/*
 * Builds a DriverApi orderTransferInfo call from a WayBillRequest and expects a
 * TransferOrderResponse back; any body is accepted as is, and the dialog settings are fixed during
 * construction.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class DriverProgressQueryTask(context: Context?) : ErrorHandlingCallback<WayBillRequest, TransferOrderResponse>(context) {

    override fun createCall(request: WayBillRequest): Call<ApiResponse<TransferOrderResponse>>? {
        val apiInterface = RetrofitClient.create(DriverApi::class.java)
        // Arguments are positional, so their order must match orderTransferInfo: the system config
        // URL first, then the request text, its Gson JSON and the user level; null when create
        // returns null.
        return apiInterface?.orderTransferInfo(
            SystemConfigAccessor.getSystemConfigUrl(),
            request.toString(),
            GsonUtil.toJson(request)!!,
            BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun checkResponse(body: TransferOrderResponse) {
        // 不需要校验
    }

    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }
}
