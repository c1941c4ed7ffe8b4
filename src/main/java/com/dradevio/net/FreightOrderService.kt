/*
 * Declares Retrofit calls for the freight driver side, each a form-encoded POST whose target comes
 * in through @Url. Every method sends its payload as the JSON_DATA form field, takes a bct header
 * value, and adds the fixed headers encryptType:1 and javaApi:1. The default url is built from
 * ActionUrlResolver.getDriverBaseUrl() on each call that omits it, so a base URL change applies to
 * later calls. Each reply is parsed into ApiResponse with its own payload type, and the returned
 * Call is declared nullable, so callers must check for null.
 */
package com.dradevio.net

import com.dradevio.net.driver.DriverAckResponse
import com.dradevio.net.freight.FreightIdentityResult
import com.dradevio.net.freight.FreightSignResult
import com.dradevio.net.freight.order.DriverInfo
import com.dradevio.net.freight.order.FreightNearOrderListResult
import com.dradevio.net.freight.order.FreightOrderListResponse
import com.dradevio.net.freight.order.FreightOrderListResult
import com.dradevio.net.freight.order.FreightOrderResponse
import com.dradevio.net.freight.order.OrderButtonResponse
import com.dradevio.net.freight.order.OrderDetailResponse
import com.dradevio.net.freight.order.OrderListResponse
import com.dradevio.net.freight.order.OrderStatusResponse
import com.dradevio.net.freight.order.PhoneFetchResponse
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.retrofit2.bean.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 货运订单相关
 */
interface FreightOrderService {

    /**
     * 获取货运司机绑定状态
     *
     * @ResponseBean 响应实体类 [FreightIdentityResult]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Posts to the same /freightapp/driver/identity path as getSignState; only the declared
     * payload type, FreightIdentityResult, differs.
     */
    fun getUserIdentity(
        @Url url : String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/driver/identity",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ) : Call<ApiResponse<FreightIdentityResult>>?

    /**
     * 获取货运司机签约状态
     *
     * @ResponseBean 响应实体类 [FreightSignResult]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Same default URL as getUserIdentity, but the reply is parsed as FreightSignResult, so the
     * two calls read different fields from one endpoint.
     */
    fun getSignState(
        @Url url : String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/driver/identity",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ) : Call<ApiResponse<FreightSignResult>>?

    /**
     * 司机退出登录
     *
     * @ResponseBean 响应实体类 [DriverAckResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Posts to /driver/logout and parses the payload as DriverAckResponse.
     */
    fun loginOut(
        @Url url : String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/driver/logout",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ) : Call<ApiResponse<DriverAckResponse>>?

    /**
     * 获取抢单列表
     *
     * @ResponseBean 响应实体类 [OrderListResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * The hall list is parsed as OrderListResponse, not as any of the freight order list types
     * used further down.
     */
    fun getGrabOrderList(
        @Url url : String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/order/hall",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ) : Call<ApiResponse<OrderListResponse>>?

    /**
     * 查询订单布局的按钮信息
     *
     * @ResponseBean 响应实体类 [OrderButtonResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Path sits under /driver/vision, as does getPersonalCenter, rather than under /order.
     */
    fun getOrderButton(
        @Url url: String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/driver/vision/order/button/list",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<OrderButtonResponse>>?

    /**
     * 查询司机个人中心信息
     *
     * @ResponseBean 响应实体类 [DriverInfo]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    fun getPersonalCenter(
        @Url url : String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/driver/vision/personal/center",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ) : Call<ApiResponse<DriverInfo>>?

    /**
     * 查询货运订单状态
     *
     * @ResponseBean 响应实体类 [OrderStatusResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Despite the method name, the default path is /order/state/refresh and the payload is
     * OrderStatusResponse.
     */
    fun getFreightOrderOperate(
        @Url url : String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/order/state/refresh",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ) : Call<ApiResponse<OrderStatusResponse>>?

    /**
     * 获取货运订单详情
     *
     * @ResponseBean 响应实体类 [FreightOrderResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Uses /order/pushdetail and FreightOrderResponse, which is a different path and type from
     * getFreightOrderDetail.
     */
    fun getSpeakOrderDetail(
        @Url url : String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/order/pushdetail",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ) : Call<ApiResponse<FreightOrderResponse>>?

    /**
     * 查询订单信息详情
     *
     * @ResponseBean 响应实体类 [OrderDetailResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Uses /order/detail/get and parses OrderDetailResponse; do not swap it with
     * getSpeakOrderDetail, because the beans differ.
     */
    fun getFreightOrderDetail(
        @Url url: String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/order/detail/get",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<OrderDetailResponse>>?

    /**
     * 获取历史完成订单列表
     *
     * @ResponseBean 响应实体类 [FreightOrderListResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Completed orders parse as FreightOrderListResponse, while canceled orders use
     * FreightOrderListResult, so the two list calls are not interchangeable.
     */
    fun getCompletedOrderList(
        @Url url: String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/order/finish-list",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<FreightOrderListResponse>>?

    /**
     * 获取司机进行中的订单列表
     *
     * @ResponseBean 响应实体类 [FreightNearOrderListResult]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * In-progress orders come from /order/drivergoingorder and parse as
     * FreightNearOrderListResult.
     */
    fun getTaskOrderList(
        @Url url: String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/order/drivergoingorder",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<FreightNearOrderListResult>>?

    /**
     * 获取货运联系方式
     *
     * @ResponseBean 响应实体类 [PhoneFetchResponse]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Contact numbers come back as PhoneFetchResponse from /order/contactPhone.
     */
    fun getFreightOrderContact(
        @Url url: String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/order/contactPhone",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<PhoneFetchResponse>>?

    /**
     * 获取已取消订单列表
     *
     * @ResponseBean 响应实体类 [FreightOrderListResult]
     */
    @FormUrlEncoded
    @POST
    @Headers(
        "encryptType:1",
        "javaApi:1"
    )
    /**
     * Parses as FreightOrderListResult from /order/cancel-list; this type differs from the one
     * getCompletedOrderList uses.
     */
    fun getCanceledOrderList(
        @Url url: String = "${ActionUrlResolver.getDriverBaseUrl()}/freightapp/order/cancel-list",
        @Field("JSON_DATA") jsonData: String,
        @Header("bct") bct: String
    ): Call<ApiResponse<FreightOrderListResult>>?
}
