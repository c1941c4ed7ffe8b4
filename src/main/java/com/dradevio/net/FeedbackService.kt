/*
 * Declares three feedback endpoints as form-encoded POSTs whose url defaults to
 * SystemConfigAccessor.getSystemConfigText(), computed again on each call that omits it. Each one
 * sends a fixed encryptType:1 header, the Data and JSON_DATA fields and a bct header, and wraps
 * its reply in ApiResponse.
 */
package com.dradevio.net

import com.dradevio.net.feedback.ProblemDetailResponse
import com.dradevio.net.feedback.ProblemListResponse
import com.dradevio.net.feedback.ProblemSolveResponse
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.SystemConfigAccessor
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface FeedbackService {
    /**
     * The field names here are literals equal to ApiConstants.DATA_KEY and JSON_DATA_KEY, so
     * changing those constants does not affect this interface.
     */
    @POST
    @FormUrlEncoded
    @Headers("encryptType:1")
    fun getFeedBackProblemDetail(
        @Url url: String  = SystemConfigAccessor.getSystemConfigText(),
        @Field("Data") data: String,
        @Field("JSON_DATA") json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<ProblemDetailResponse>>?

    //  获取反馈内容
    @POST
    @FormUrlEncoded
    @Headers("encryptType:1")
    fun getFeedBackProblem(
        @Url url: String  = SystemConfigAccessor.getSystemConfigText(),
        @Field("Data") data: String,
        @Field("JSON_DATA") json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<ProblemListResponse>>?

    /**
     * 提交问题是否已解决
     */
    @POST
    @FormUrlEncoded
    @Headers("encryptType:1")
    fun submitIsSolve(
        @Url url: String = SystemConfigAccessor.getSystemConfigText(),
        @Field("Data") data: String,
        @Field("JSON_DATA") json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<ProblemSolveResponse>>?
}
