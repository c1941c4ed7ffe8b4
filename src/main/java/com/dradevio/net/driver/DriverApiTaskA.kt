/*
 * Fetches a rider's phone number. buildCall turns a PhoneOperationRequest into a DriverApi
 * getPhoneNum call, sending the request's toString as data and the user level as bct. The
 * DriverPhoneBody result is passed to handleBody.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.DriverApi
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import retrofit2.Call

/**
 * 获取骑手电话
 * **/
class DriverApiTaskA(context: Context?, isOpenLoading: Boolean = true) : ErrorHandlingCallback<PhoneOperationRequest, DriverPhoneBody>(context) {
    init {
        // isOpenLoading is forwarded as the first dialog flag, so a caller can switch it off. It
        // defaults to true, which is the value the sibling tasks pass.
        setDialogConfig(isOpenLoading, false,"请稍候...")
    }

    override fun buildCall(request: PhoneOperationRequest): Call<ApiResponse<DriverPhoneBody>>? {
        val service = RetrofitClient.createService(DriverApi::class.java)
        // If createService returns null, the safe call makes buildCall return null instead of a
        // call.
        return service?.getPhoneNum(data = request.toString(), bct = BaseUserInfoAccessor.getUserLevel().toString())
    }

    override fun handleBody(body: DriverPhoneBody) {

    }
}
