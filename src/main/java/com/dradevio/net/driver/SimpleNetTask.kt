/*
 * Wraps DriverApi.supplyGoods for an OrderIdRequest3, whose reply is typed as AwardGoodsResponse,
 * and uses ErrorHandlingCallback for the call lifecycle.
 */
package com.dradevio.net.driver

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

@StabilityInferred(parameters = 0)
class SimpleNetTask(context: Context?) :
    ErrorHandlingCallback<OrderIdRequest3, AwardGoodsResponse>(context) {

    /**
     * The dialog flags are fixed here, unlike TaskNetTask, where the first flag comes from the
     * constructor.
     */
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    /**
     * Sends request.toString() as data and the user level as bct, and returns null when getService
     * returns null.
     */
    override fun createCall(request: OrderIdRequest3): Call<ApiResponse<AwardGoodsResponse>>? {
        val api = RetrofitClient.getService(DriverApi::class.java)
        return api?.supplyGoods(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: AwardGoodsResponse) {
    }
}
