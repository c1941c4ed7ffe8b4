/*
 * Fetches one order's detail through getSpeakOrderDetail, serializing an OrderIdRequest with Gson
 * and sending the user level as bct. Each execute call also records the requested order ID in
 * orderId before delegating, so the field can be read while the request is in flight.
 */
package com.dradevio.net.freight.order

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.FreightOrderService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class OrderStatusTask2(context: Context?, showDialog: Boolean = false) : ErrorHandlingCallback<OrderIdRequest, FreightOrderResponse>(context) {

    /**
     * 最近一次请求的订单ID
     */
    var orderId: String? = null

    init {
        setDialogConfig(showDialog, false, "请稍候...")
    }

    override fun createCall(request: OrderIdRequest): Call<ApiResponse<FreightOrderResponse>>? {
        val service = RetrofitClient.create(FreightOrderService::class.java)
        return service?.getSpeakOrderDetail(
            jsonData = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun execute(
        request: OrderIdRequest,
        callback: ResponseCallback<FreightOrderResponse>
    ) {
        // This is set before super.execute, so it holds the latest request's ID even if that
        // request later fails.
        orderId = request.orderId
        super.execute(request, callback)
    }

    override fun handleResponse(body: FreightOrderResponse) {
        // 无需处理
    }
}
