/*
 * Queries signature pictures for a waybill. createCall keeps the request and sends only its Gson
 * JSON through DriverApi.signPic, with the user level as bct, and returns null if
 * RetrofitClient.create does. The showDialog constructor flag, which defaults to true, is
 * forwarded as the first setDialogConfig argument.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class SignedQueryTask(context: Context?,showDialog :Boolean = true) : ErrorHandlingCallback<WayBillIdBody, SignPicBody>(
    context
) {

    init {
        setDialogConfig(showDialog, false, "请稍候...")
    }
    override fun createCall(request: WayBillIdBody): Call<ApiResponse<SignPicBody>>? {
        this.request = request
        return RetrofitClient.create(DriverApi::class.java)
            ?.signPic(jSONObject = GsonUtil.toJson(request)!!, bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    /**
     * Assigned in createCall; processResult does not read it, and reading it before createCall
     * runs throws.
     */
    lateinit var request : WayBillIdBody

    override fun processResult(body: SignPicBody) {
    }
}
