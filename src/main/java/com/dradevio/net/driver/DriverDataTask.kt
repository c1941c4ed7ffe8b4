/*
 * Builds the DriverApi.scanTransferOrder call for a TransferQrCodeRequest, and
 * ErrorHandlingCallback runs it and expects a DriverJsonBean. The request goes out twice, as its
 * toString text in data and as Gson JSON in jSONObject, along with the configured system URL and
 * the user level as bct.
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

/**
 * 扫码转单请求
 */
class DriverDataTask(context: Context?) :
    ErrorHandlingCallback<TransferQrCodeRequest, DriverJsonBean>(context) {
    init {
        setDialogConfig(true, false, "正在获取，请稍候...")
    }

    override fun createCall(values: TransferQrCodeRequest): Call<ApiResponse<DriverJsonBean>>? {
        // The !! throws NullPointerException if GsonUtil.toJson returns null; a null service from
        // createService makes this return null instead of a Call.
        return RetrofitClient.createService(DriverApi::class.java)
            ?.scanTransferOrder(
                url = SystemConfigAccessor.getSystemConfigUrl(),
                data = values.toString(),
                jSONObject = GsonUtil.toJson(values)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun validateBody(body: DriverJsonBean) {
        // Do Nothing...
    }

}
