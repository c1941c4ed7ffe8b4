/*
 * Fetches an order's change details: createCall serializes the OrderChangeParam with Gson and
 * passes it to the DriverApi service together with the user's level as bct, and the parsed
 * OrderChangeResponse is delivered to handleBody.
 */
package com.dradevio.net.driver.orderChange

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * 获取订单变更详情
 */
class OrderChangeDetailTask(
    context: Context?
): ErrorHandlingCallback<OrderChangeParam, OrderChangeResponse>(context) {

    init {
        setDialogConfig(false, false, "请稍候...")
    }

    override fun createCall(request: OrderChangeParam): Call<ApiResponse<OrderChangeResponse>>? {
        // 第一个参数使用接口默认值
        return RetrofitClient.createService(DriverApi::class.java)?.orderChangedCancel(
            jSONObject = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleBody(body: OrderChangeResponse) {

    }
}
