/*
 * Issues DriverApi.getDriverLevel with a PageQueryRequest and expects a DriverLevelBody. The
 * dialog setup comes first, in init.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

class OrderStatusTask2(context: Context?) :
    ErrorHandlingCallback<PageQueryRequest, DriverLevelBody>(context) {
    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun buildCall(request: PageQueryRequest): Call<ApiResponse<DriverLevelBody>>? {

        // data is the request's string form and bct is the user level converted to a string.
        return RetrofitClient.createService(DriverApi::class.java)?.getDriverLevel(
            data = request.toString(),
            bct = BaseUserInfoAccessor.getUserLevel().toString()
        )
    }

    /**
     * The body is not inspected here.
     */
    override fun checkBody(body: DriverLevelBody) = Unit
}
