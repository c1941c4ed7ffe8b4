/*
 * Submits an order note via DriverApi.submitWaitLineNote and expects an empty-body
 * OrderNoteResponse.
 */
package com.dradevio.net.driver

import android.content.Context
import com.dradevio.net.ErrorHandlingCallback
import com.dradevio.net.DriverApi
import com.dradevio.retrofit2.RetrofitClient
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import retrofit2.Call

class OrderNoteTask(context: Context?) : ErrorHandlingCallback<OrderNoteRequest, OrderNoteResponse>(context) {
    
    init {
        setDialogConfig(true, false, "请稍候...")
    }
    
    override fun createCall(request: OrderNoteRequest): Call<ApiResponse<OrderNoteResponse>>? {
        // data is the OrderNoteRequest.describe output, since its toString delegates there;
        // jSONObject is the Gson form and bct is the user level as text. If RetrofitClient.create
        // returns null, createCall returns null.
        return RetrofitClient.create(DriverApi::class.java)
            ?.submitWaitLineNote(
                data = request.toString(), 
                jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun handleBody(body: OrderNoteResponse) {

    }
    
}
