/*
 * Declares the driver-side Retrofit endpoints. Each one is a form-encoded POST whose full address
 * arrives through the @Url parameter, and whose reply is parsed into ApiResponse wrapping that
 * endpoint's own bean. Two address styles are used: a path appended to
 * ActionUrlResolver.getDriverBaseUrl(), sent with only the JSON_DATA field, or the address from
 * SystemConfigAccessor.getSystemConfigValue(), sent with both Data and JSON_DATA. The url defaults
 * are Kotlin default arguments, so they are computed again on each call that leaves url out, and a
 * changed base URL or config value is picked up by the next such request. Every method also
 * requires a bct header value.
 */
package com.dradevio.net

import com.dradevio.net.ApiConstants.DATA_KEY
import com.dradevio.net.ApiConstants.JSON_DATA_KEY
import com.dradevio.net.base.AdvConfigInfo
import com.dradevio.net.base.AppUsageResponse
import com.dradevio.net.base.CaptchaImageInfo
import com.dradevio.net.base.CustomerTypeInfo
import com.dradevio.net.base.EmptyResponse
import com.dradevio.net.base.EmptyResultResponse
import com.dradevio.net.base.NewUserInfo
import com.dradevio.net.base.ProblemListResponse
import com.dradevio.net.base.SendCodeResponse
import com.dradevio.net.base.UploadTokenInfo
import com.dradevio.net.base.VerifyCodeResponse
import com.dradevio.net.driver.InterfaceListBody
import com.dradevio.net.driver.TerminatePageBean
import com.dradevio.net.driver.WorkMapEncryptInfo
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.SystemConfigAccessor
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Three methods have no url default, so callers must pass the complete address: getCommonData,
 * getModuleUpdate and getAppConfig. Their fields also differ from the two styles above:
 * getCommonData sends Data alone, while the other two send JSON_DATA alone. Every return type is a
 * nullable Call, so callers written against this interface must handle null. Field names come from
 * ApiConstants, so editing a constant there renames that form field for every method here that
 * uses it.
 */
interface DriverService {

    /**
     * The header sets follow the address style: base-URL methods carry encryptType:1 and
     * javaApi:1, and system-config methods carry encryptType:0 alone. There are two exceptions.
     * getModuleUpdate sends encryptType:0 with javaApi:1, and getAppConfig sends encryptType:1
     * with javaApi:1 while taking its url from the caller. The header values are fixed in the
     * annotation, so a method keeps the same headers even when a caller passes a different url.
     */
    @Headers("encryptType:1", "javaApi:1")
    @POST
    @FormUrlEncoded
    fun getAmap(
        @Url url: String = ActionUrlResolver.getDriverBaseUrl() +"/driverbaseapp/driver/amap/create",
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<WorkMapEncryptInfo>>?

    @Headers("encryptType:1", "javaApi:1")
    @POST
    @FormUrlEncoded
    fun getJavaCloudCity(
        @Url url: String = ActionUrlResolver.getDriverBaseUrl() +"/driverbaseapp/feedback/cloudcity",
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<CustomerTypeInfo>>?

    @Headers("encryptType:0")
    @POST
    @FormUrlEncoded
    fun getCode(
        @Url url: String = SystemConfigAccessor.getSystemConfigValue(),
        @Field(DATA_KEY) data: String,
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<SendCodeResponse>>?

    @Headers("encryptType:1", "javaApi:1")
    @POST
    @FormUrlEncoded
    fun getJavaAppAd(
        @Url url: String = ActionUrlResolver.getDriverBaseUrl() +"/driverbaseapp/advertisement/launch",
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<AdvConfigInfo>>?

    @Headers("encryptType:0")
    @POST
    @FormUrlEncoded
    fun submitCode(
        @Url url: String = SystemConfigAccessor.getSystemConfigValue(),
        @Field(DATA_KEY) data: String,
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<VerifyCodeResponse>>?

    @Headers("encryptType:0")
    @POST
    @FormUrlEncoded
    fun imgCaptcha(
        @Url url: String = SystemConfigAccessor.getSystemConfigValue(),
        @Field(DATA_KEY) data: String,
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<CaptchaImageInfo>>?

    @Headers("encryptType:0")
    @POST
    @FormUrlEncoded
    fun getCommonData(
        @Url url: String,
        @Field(DATA_KEY) data: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<ProblemListResponse>>?

    /**
     * 获取api切换对象
     */
    @Headers("encryptType:1", "javaApi:1")
    @POST
    @FormUrlEncoded
    fun getJavaSwitchApi(
        @Url url: String = ActionUrlResolver.getDriverBaseUrl() +"/driverbaseapp/commondata/netactiontojava",
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<InterfaceListBody>>?

    /**
     * 检查用户是否为新人
     */
    @Headers("encryptType:0")
    @POST
    @FormUrlEncoded
    fun checkNewUser(
        @Url url: String = SystemConfigAccessor.getSystemConfigValue(),
        @Field(DATA_KEY) data: String,
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<NewUserInfo>>?

    /**
     * 骑士上报退网
     */
    @Headers("encryptType:1", "javaApi:1")
    @POST
    @FormUrlEncoded
    fun applyTerminate(
        @Url url: String = ActionUrlResolver.getDriverBaseUrl() +"/freightapp/driver/terminate",
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<TerminatePageBean>>?

    /**
     * 获取所有模块
     */
    @Headers("encryptType:0")
    @POST
    @FormUrlEncoded
    fun getAllModule(
        @Url url: String = SystemConfigAccessor.getSystemConfigValue(),
        @Field(DATA_KEY) data: String,
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<AppUsageResponse>>?

    @Headers("encryptType:0",)
    @POST
    @FormUrlEncoded
    fun getUrlConfig(
        @Url url: String = SystemConfigAccessor.getSystemConfigValue() ,
        @Field(DATA_KEY) data: String,
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<EmptyResponse>>?

    /**
     * 模块变动接口
     */
    @Headers("encryptType:0", "javaApi:1")
    @POST
    @FormUrlEncoded
    fun getModuleUpdate(
        @Url url: String,
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<UploadTokenInfo>>?

    /**
     * 获取app配置信息点
     */
    @Headers("encryptType:1", "javaApi:1")
    @POST
    @FormUrlEncoded
    fun getAppConfig(
        @Url url: String,
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<UploadTokenInfo>>?

    /**
     * 忘记密码
     */
    @Headers("encryptType:0")
    @POST
    @FormUrlEncoded
    fun resetPassword(
        @Url url: String = SystemConfigAccessor.getSystemConfigValue(),
        @Field(DATA_KEY) data: String,
        @Field(JSON_DATA_KEY) json: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<EmptyResultResponse>>?

}
