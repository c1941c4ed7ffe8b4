/*
 * Calls DriverApi.checkChangeHead with a TypeQueryRequest and receives a ChangeHeadTipBody through
 * the ErrorHandlingCallback flow.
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

class TypeQueryTask(context: Context?) : ErrorHandlingCallback<TypeQueryRequest, ChangeHeadTipBody>(context) {
    
    init {
        setDialogConfig(true, false, "请稍候...")
    }
    
    override fun createCall(request: TypeQueryRequest): Call<ApiResponse<ChangeHeadTipBody>>? {
        // data is the TypeQueryRequest.describe output; for type 2 it is the constant followed by
        // 2. jSONObject is its Gson form and bct is the user level. A null client returns a null
        // call.
        return RetrofitClient.create(DriverApi::class.java)
            ?.checkChangeHead(
                data = request.toString(),
                jSONObject = GsonUtil.toJson(request)!!,
                bct = BaseUserInfoAccessor.getUserLevel().toString()
            )
    }

    override fun handleBody(body: ChangeHeadTipBody) {

    }
    
}
