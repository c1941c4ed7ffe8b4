/*
 * Fetches one page of completed orders. createCall serializes a WaitingPageParam and passes it,
 * with the user level as text, to getCompletedOrderList. The reply decodes as
 * FreightOrderListResponse.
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
class FreightOrderPageRequest(
    context: Context?,
    showLoading: Boolean = false,
) : ErrorHandlingCallback<WaitingPageParam, FreightOrderListResponse>(context) {

    init {
        // The wait dialog follows showLoading and cannot be cancelled.
        setDialogConfig(showLoading, cancelable = false, waitText = "请稍候...")
    }

    /**
     * A null service from createService makes this return null, and the !! throws if toJson gives
     * null.
     */
    override fun createCall(request: WaitingPageParam): Call<ApiResponse<FreightOrderListResponse>>? =
        RetrofitClient.createService(FreightOrderService::class. java)?.getCompletedOrderList(
            jsonData = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString())

    override fun handleBody(body: FreightOrderListResponse) {

    }
}
