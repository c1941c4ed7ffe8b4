/*
 * Sends an OrderButtonRequest to the order button endpoint of FreightOrderService and is typed to
 * yield an OrderButtonResponse. The request is serialized to JSON with Gson and sent together with
 * the current user level as bct.
 */
package com.dradevio.net.freight.order

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.FreightOrderService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/**
 * 获取跑腿订单按钮信息网络请求任务类
 */
class OrderButtonTask(context: Context?, showDialog: Boolean = false) : ErrorHandlingCallback<OrderButtonRequest, OrderButtonResponse>(context) {

    init {
        setDialogConfig(showDialog, false, "请稍候...")
    }

    override fun createCall(request: OrderButtonRequest): Call<ApiResponse<OrderButtonResponse>>? {
        val service =
            RetrofitClient.create(FreightOrderService::class.java)
        // Returns null when RetrofitClient cannot create the service, and the !! throws if Gson
        // serialization yields null.
        return service?.getOrderButton(
            jsonData = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleResponse(body: OrderButtonResponse) {
        // 无需处理
    }
}
