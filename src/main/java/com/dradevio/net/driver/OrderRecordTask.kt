/*
 * Builds the getAppealReason call for a WayBillIdRequest2 and reads a TransferOptionsBean back.
 * The address argument is left out and the named arguments are used instead.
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

class OrderRecordTask(context: Context?) :
    ErrorHandlingCallback<WayBillIdRequest2, TransferOptionsBean>(context = context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun handleBody(body: TransferOptionsBean) {
    }

    /**
     * Sends the request's toString text as data and its Gson JSON as jSONObject, with the user
     * level as bct. The !! throws if toJson returns null, and a null api gives a null call.
     */
    override fun createCall(request: WayBillIdRequest2): Call<ApiResponse<TransferOptionsBean>>? {
        val api = RetrofitClient.create(DriverApi::class.java)
        // 地址参数使用接口默认值
        return api?.getAppealReason(
            data = request.toString(),
            jSONObject = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }
}
