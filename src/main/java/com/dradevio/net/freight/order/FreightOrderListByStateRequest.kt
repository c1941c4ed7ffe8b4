/*
 * Fetches the task order list. createCall serializes an EmptyRequestParam with GsonUtil and passes
 * it, with the user level as text, to getTaskOrderList. The reply decodes as
 * FreightNearOrderListResult.
 */
package com.dradevio.net.freight.order

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.FreightOrderService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

@StabilityInferred(parameters = 0)
class FreightOrderListByStateRequest(
    context: Context?,
    showLoading: Boolean = false,
) : ErrorHandlingCallback<EmptyRequestParam, FreightNearOrderListResult>(context) {

    init {
        // Passes showLoading to the base dialog settings; the dialog cannot be cancelled.
        setDialogConfig(showLoading, cancelable = false, waitText = "请稍候...")
    }

    /**
     * Returns null when createService yields no service.
     */
    override fun createCall(request: EmptyRequestParam): Call<ApiResponse<FreightNearOrderListResult>>? =
        RetrofitClient.createService(FreightOrderService::class. java)?.getTaskOrderList(
            jsonData = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString())

    override fun handleBody(body: FreightNearOrderListResult) {

    }
}
