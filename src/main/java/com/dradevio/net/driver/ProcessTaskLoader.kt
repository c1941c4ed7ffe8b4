/*
 * Fetches a FeedbackIdResponse via DriverApi.getFeedbackID for a FixedBodyRequest, with the call
 * built in createCall and the parsed result passed to onResult.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class ProcessTaskLoader(context: Context?) : ErrorHandlingCallback<FixedBodyRequest, FeedbackIdResponse>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: FixedBodyRequest): Call<ApiResponse<FeedbackIdResponse>>? {
        // the first parameter keeps its default value
        return RetrofitClient.create(DriverApi::class.java)?.getFeedbackID(
                data = request.toString(),
                bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    override fun onResult(body: FeedbackIdResponse) {
    }
}
