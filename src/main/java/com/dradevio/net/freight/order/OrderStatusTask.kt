/*
 * Sends an OrderStatusRequest, made up of order id, target state and auth code, as Gson JSON
 * through FreightOrderService.getFreightOrderOperate, with the user level as bct. The reply is
 * typed as OrderStatusResponse. The dialog is shown by default.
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

class OrderStatusTask(
    context: Context?,
    isShowDialog: Boolean = true
) : ErrorHandlingCallback<OrderStatusRequest, OrderStatusResponse>(
    context
) {

    /**
     * Assigned in createCall. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var request: OrderStatusRequest

    init {
        setDialogConfig(isShowDialog, false, "请稍候...")
    }

    override fun createCall(request: OrderStatusRequest): Call<ApiResponse<OrderStatusResponse>>? {
        this.request = request
        // If RetrofitClient returns no service, the safe call yields null and createCall returns
        // null.
        val api = RetrofitClient.create(FreightOrderService::class.java)
        // 第一个参数使用接口默认值
        return api?.getFreightOrderOperate(
            jsonData = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleBody(body: OrderStatusResponse) {
    }
}
