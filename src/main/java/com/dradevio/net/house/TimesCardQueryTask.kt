/*
 * Queries an order's times card. createCall serializes an OrderIdRequest with Gson into jsonData
 * for getHomeOrderTimesCardInfo and adds the user level as bct. The reply is typed as
 * TimesCardResponse. showLoading defaults to false, so no loading dialog is requested unless a
 * caller asks for one.
 */
package com.dradevio.net.house

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.HouseOrderService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class TimesCardQueryTask(
    context: Context?, showLoading: Boolean = false
) : ErrorHandlingCallback<OrderIdRequest, TimesCardResponse>(context) {
    init {
        setDialogConfig(showLoading, false, "请稍候...")
    }

    override fun createCall(request: OrderIdRequest): Call<ApiResponse<TimesCardResponse>>? {
        return RetrofitClient.createService(
            HouseOrderService::class.java
        )?.getHomeOrderTimesCardInfo(
            jsonData = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    public override fun handleBody(body: TimesCardResponse) {

    }
}
