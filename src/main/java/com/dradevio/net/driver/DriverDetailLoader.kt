/*
 * Builds the getCommunityOrderFile call of DriverApi from a DriverFileRequest for
 * ErrorHandlingCallback, which expects an OrderAttachmentBean result. The wait dialog is
 * configured in the constructor, before any call exists.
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
class DriverDetailLoader(context: Context?) :
    ErrorHandlingCallback<DriverFileRequest, OrderAttachmentBean>(context) {

    init {
        setDialogConfig(true, false, "请稍候...")
    }

    override fun createCall(request: DriverFileRequest): Call<ApiResponse<OrderAttachmentBean>>? {
        // If createService yields null, createCall returns null and no request is built.
        val api = RetrofitClient.createService(
                DriverApi::class.java) ?: return null
        // The request goes as Gson JSON; the !! throws NullPointerException if toJson returns
        // null.
        val json = GsonUtil.toJson(request)!!
        // The first API parameter keeps its default value
       return api.getCommunityOrderFile(jSONObject = json, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: OrderAttachmentBean) {

    }
}
