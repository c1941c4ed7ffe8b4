/*
 * Sends the sign-in state query and decodes the reply as FreightSignResult. createCall first keeps
 * the request in the request property. It then turns the request into JSON with GsonUtil and hands
 * that, plus the user level as text, to getSignState. A null service from createService gives a
 * null call.
 */
package com.dradevio.net.freight

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.FreightOrderService
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

/*
   签到状态查询
* */
@StabilityInferred(parameters = 0)
class FreightSignRequest(context: Context?, showLoading: Boolean = false) :
    ErrorHandlingCallback<FreightSignParam, FreightSignResult>(context) {

    lateinit var request: FreightSignParam

    init {
        setDialogConfig(showLoading, cancelable = false, waitText = "请稍候...")
    }

    override fun createCall(request: FreightSignParam): Call<ApiResponse<FreightSignResult>>? {
        // The !! throws NullPointerException if GsonUtil.toJson returns null.
        this.request = request
        return RetrofitClient.createService(FreightOrderService::class. java)
            ?.getSignState(
                jsonData = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun handleBody(body: FreightSignResult) {}
}
