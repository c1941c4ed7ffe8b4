/*
 * Builds the Retrofit call for DriverApi.startWorkVerify from a DriverBaseBean and expects a
 * NextStepBean back. ErrorHandlingCallback drives the call through createCall and handleBody. init
 * sets the dialog config with a please-wait message. The companion sorts response codes, and every
 * code isFatalCode accepts is also accepted by isRetryableCode.
 */
package com.dradevio.net.driver

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

@StabilityInferred(parameters = 0)
class DriverErrorTask(context: Context?) :
    ErrorHandlingCallback<DriverBaseBean, NextStepBean>(context) {

    override fun createCall(request: DriverBaseBean): Call<ApiResponse<NextStepBean>>? {
        // Returns null when createService gives no service, because the safe call skips
        // startWorkVerify; the !! throws if GsonUtil.toJson returns null.
        val service = RetrofitClient.createService(
            DriverApi::class.java
        )
        // 第一个参数使用默认值
        return service?.startWorkVerify(
            jSONObject = GsonUtil.toJson(request)!!,
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun handleBody(body: NextStepBean) {
    }

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    companion object {
        const val STABLE_BITS = 0

        /**
         * True only for the three listed codes; -30901004 passes here but not in isFatalCode.
         */
        fun isRetryableCode(code: Int): Boolean {
            return code == -30901003 || code == -30901004 || code == -30901005
        }

        fun isFatalCode(code: Int): Boolean {
            return code == -30901003 || code == -30901005
        }
    }
}
