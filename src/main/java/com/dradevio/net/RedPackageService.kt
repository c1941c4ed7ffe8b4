/*
 * Declares one form POST whose default url comes from
 * SystemConfigAccessor.getSystemConfigDetail(). Its payload goes in the Data field, it sends only
 * encryptType:1 as a fixed header, and it parses the reply as ApiResponse<Any>.
 */
package com.dradevio.net

import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.SystemConfigAccessor
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface RedPackageService {
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1"
    )
    fun grabRedPackage(
        @Url url : String = SystemConfigAccessor.getSystemConfigDetail(),
        @Field("Data") data: String,
        @Header("bct") bct: String
    ) : Call<ApiResponse<Any>>?
}
