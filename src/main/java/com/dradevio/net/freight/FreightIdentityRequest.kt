/*
 * Sends the driver identity query and decodes the reply as FreightIdentityResult. It plugs into
 * ErrorHandlingCallback through its createCall and handleBody overrides. createCall keeps the
 * request, turns it into JSON with GsonUtil and passes that, with the user level as text, to
 * getUserIdentity.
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
 司机身份查询接口
* */
@StabilityInferred(parameters = 0)
class FreightIdentityRequest(context: Context?, showLoading: Boolean = false) :
    ErrorHandlingCallback<FreightIdentityParam, FreightIdentityResult>(context) {

    /**
     * Set only inside createCall, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: FreightIdentityParam

    init {
        setDialogConfig(showLoading, cancelable = false, waitText = "请稍候...")
    }

    override fun createCall(request: FreightIdentityParam): Call<ApiResponse<FreightIdentityResult>>? {
        this.request = request
        // A null service from createService gives a null call, and the !! throws if
        // GsonUtil.toJson returns null.
        return RetrofitClient.createService(FreightOrderService::class. java)
            ?.getUserIdentity(
                jsonData = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun handleBody(body: FreightIdentityResult) {}
}
