/*
 * Builds the goodsMoney call for an OrderIdRequest and reads a SureGoodsBean back. Only the
 * delimited text and the user level are sent.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class StatusQueryTask(context: Context?) :
    ErrorHandlingCallback<OrderIdRequest, SureGoodsBean>(context = context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun handleBody(body: SureGoodsBean) {
    }

    /**
     * No Gson JSON goes with this call. A null api from RetrofitClient.create makes this return
     * null.
     */
    override fun createCall(request: OrderIdRequest): Call<ApiResponse<SureGoodsBean>>? {
        val api = RetrofitClient.create(DriverApi::class.java)
        // 地址参数使用接口默认值
        return api?.goodsMoney(
            data = request.toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }
}
