/*
 * Declares Retrofit form POSTs for housedriverapp endpoints. Each sends JSON_DATA and a bct header
 * with the fixed headers encryptType:1 and javaApi:1, and builds its default url from
 * ActionUrlResolver.getHouseDriverUrl() on each call that omits it.
 */
package com.dradevio.net

import com.dradevio.net.house.TimesCardResponse
import com.dradevio.net.house.WorkSettingResponse
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.bean.JsonBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * housedriverapp 相关接口
 */
interface HouseOrderService {

    /**
     * 订单抢单设置信息查询
     *
     * @ResponseBean 响应实体类 [WorkSettingResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Reads the grab settings from receiveorderconfig/query as WorkSettingResponse.
     */
    fun queryHouseGrabSetting(
        @Url url: String = "${ActionUrlResolver.getHouseDriverUrl()}/housedriverapp/receiveorderconfig/query",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<WorkSettingResponse>>?

    /**
     * 抢单设置更新
     *
     * @ResponseBean 响应实体类 [JsonBean]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Writes the settings through editReceiveOrderConfig under the same receiveorderconfig path as
     * the query, and parses the reply only as a generic JsonBean.
     */
    fun updateHouseGrabSetting(
        @Url url: String = "${ActionUrlResolver.getHouseDriverUrl()}/housedriverapp/receiveorderconfig/editReceiveOrderConfig",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<JsonBean>>?

    /**
     * 查询次卡信息
     *
     * @ResponseBean 响应实体类 [TimesCardResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Fetches times card data from ordertimescard/info as TimesCardResponse.
     */
    fun getHomeOrderTimesCardInfo(
        @Url url: String = "${ActionUrlResolver.getHouseDriverUrl()}/housedriverapp/ordertimescard/info",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<TimesCardResponse>>?

}
