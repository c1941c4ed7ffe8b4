/*
 * Declares the driver app's form-encoded POST endpoints as a Retrofit service, each returning an
 * unexecuted Call whose body is parsed into ApiResponse wrapping an endpoint-specific type. The
 * methods with a "Data" field post to a URL that defaults to
 * SystemConfigAccessor.getSystemConfigUrl(). The ones carrying the "javaApi:1" header send only
 * JSON_DATA and default to ActionUrlResolver.getDriverBaseUrl() plus a fixed path. Each request
 * carries the static "encryptType:1" header and a per-call "bct" header value supplied by the
 * caller. Retrofit builds the request only when the returned Call is executed or enqueued, and
 * each Call can run once.
 */
package com.dradevio.net

import com.dradevio.net.base.RecommendRuleInfo
import com.dradevio.net.driver.AddTimeListResponse
import com.dradevio.net.driver.AreaListConfig
import com.dradevio.net.driver.AuditResultResponse
import com.dradevio.net.driver.AwardGoodsResponse
import com.dradevio.net.driver.CallMenuResponse
import com.dradevio.net.driver.ChangeHeadTipBody
import com.dradevio.net.driver.CheckStateBody
import com.dradevio.net.driver.CodeMenuResponse
import com.dradevio.net.driver.CommonJsonBean
import com.dradevio.net.driver.CustomerServiceConfig
import com.dradevio.net.driver.DriverBasicBean
import com.dradevio.net.driver.DriverConfigBean
import com.dradevio.net.driver.DriverExtraBean
import com.dradevio.net.driver.DriverInfoBody
import com.dradevio.net.driver.DriverJsonBean
import com.dradevio.net.driver.DriverLevelBody
import com.dradevio.net.driver.DriverPhoneBody
import com.dradevio.net.driver.DriverSelfInfo
import com.dradevio.net.driver.DriverSettingsBean
import com.dradevio.net.driver.DriverTokenResponse
import com.dradevio.net.driver.EmptyBody
import com.dradevio.net.driver.EmptyJsonBean
import com.dradevio.net.driver.EmptyJsonBodyA
import com.dradevio.net.driver.EmptyJsonBodyB
import com.dradevio.net.driver.EmptyJsonResponse
import com.dradevio.net.driver.EmptyJsonResponseOne
import com.dradevio.net.driver.EmptyJsonResponseThree
import com.dradevio.net.driver.EmptyJsonResponseTwo
import com.dradevio.net.driver.EmptyPayloadResponse
import com.dradevio.net.driver.EmptyStatusResponse
import com.dradevio.net.driver.FeedbackIdResponse
import com.dradevio.net.driver.GrabOrderCfgResult
import com.dradevio.net.driver.JsonBeanB
import com.dradevio.net.driver.JsonResponse
import com.dradevio.net.driver.LoginPromptBean
import com.dradevio.net.driver.OrderAttachmentBean
import com.dradevio.net.driver.OrderCompleteResponse
import com.dradevio.net.driver.OrderFileListResponse
import com.dradevio.net.driver.OrderListResponse
import com.dradevio.net.driver.OrderNoteResponse
import com.dradevio.net.driver.OrderPlanPathResponse
import com.dradevio.net.driver.OrderTipsBean
import com.dradevio.net.driver.PayMoneyListResponse
import com.dradevio.net.driver.PermanentAddressResponse
import com.dradevio.net.driver.PlainJsonResponseA
import com.dradevio.net.driver.PlainJsonResponseB
import com.dradevio.net.driver.PlainJsonResponseC
import com.dradevio.net.driver.RefuseInfoResponse
import com.dradevio.net.driver.RefuseOrderInfoBean
import com.dradevio.net.driver.RemainingLeaveBody
import com.dradevio.net.driver.SendMsgBody
import com.dradevio.net.driver.SignPicBody
import com.dradevio.net.driver.SimpleJsonBean
import com.dradevio.net.driver.SimpleJsonResponse
import com.dradevio.net.driver.SureGoodsBean
import com.dradevio.net.driver.TaskDetailResponse
import com.dradevio.net.driver.TerminatePageData
import com.dradevio.net.driver.TipResponse
import com.dradevio.net.driver.TokenWithClientResponse
import com.dradevio.net.driver.TransferOptionsBean
import com.dradevio.net.driver.TransferOrderResponse
import com.dradevio.net.driver.TransportListConfig
import com.dradevio.net.driver.TransportResponse
import com.dradevio.net.driver.UrlResultBean
import com.dradevio.net.driver.V3InfoResponse
import com.dradevio.net.driver.WaitFeeBody
import com.dradevio.net.driver.hall.ActivityNotice
import com.dradevio.net.driver.hall.BirthdayGift
import com.dradevio.net.driver.hall.HallInfoResponse
import com.dradevio.net.house.BaseHousekeepingResponse
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.retrofit2.bean.ApiResponse

import com.dradevio.net.driver.NextStepBean
import com.dradevio.net.driver.PhoneResponse
import com.dradevio.net.driver.CacheAndRefreshResponse
import com.dradevio.net.driver.PhoneBean
import com.dradevio.net.driver.AliAuthVerifyResponse
import com.dradevio.net.driver.HomeSideBarBean
import com.dradevio.net.driver.DriverStatusResponse
import com.dradevio.net.driver.DriverResponseJson
import com.dradevio.net.driver.hall.BirthdayGiftResponse
import com.dradevio.net.driver.dispatch.DispatchAreaResponse
import com.dradevio.net.driver.dispatch.DispatchDeadlineResponse
import com.dradevio.net.driver.dispatch.DispatchEnterResponse
import com.dradevio.net.driver.dispatch.DispatchExitResponse
import com.dradevio.net.driver.dispatch.DispatchSwitchResponse
import com.dradevio.net.driver.dispatch.DispatchTaskResponse
import com.dradevio.net.driver.hall.ActivityNoticeResponse
import com.dradevio.net.driver.hall.HallActionResponse
import com.dradevio.net.driver.hall.TaskCenterResponse
import com.dradevio.net.driver.orderChange.OrderChangeResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Driver-side form requests. Most URLs default to the system config address;
 * the "javaApi" ones default to the driver base URL plus a fixed path.
 */
interface DriverApi {
    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getData(@Url url: String, @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<DriverSettingsBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getGrabOrderCfg(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<DriverConfigBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun slideMenuInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DriverSelfInfo>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun checkTransport(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<CheckStateBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun queryTransport(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<TransportResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun transportType(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<TransportListConfig>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun checkTakeCode(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<JsonResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun checkAuthResult(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<JsonBeanB>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun checkAuthState(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<CommonJsonBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun requestHouseServices(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<BaseHousekeepingResponse>>

    /**
     * This method shows the second request shape, which sends both a "Data" and a "JSON_DATA" form
     * field in one URL-encoded body. Both strings are passed through as given, so any JSON in
     * jSONObject must already be serialized by the caller. Here jSONObject is the third parameter,
     * after url and data and before bct. getDriverInfo instead puts it last, so positional calls
     * to the two methods are not interchangeable.
     */
    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun scanTransferOrder(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DriverJsonBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun cancelTransferOrder(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DriverBasicBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun orderTransferInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<TransferOrderResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getPhoneNum(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<DriverPhoneBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getOrderPathType(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<OrderPlanPathResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun orderPathPlan(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<OrderListResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun orderChangedCancel(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/deliverorderapp/changeaddress/order/cancel", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<OrderChangeResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun takeDistanceCheck(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<SimpleJsonBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun setPayPassword(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<SimpleJsonResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun changeTransport(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<TipResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun refuseOrder(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<EmptyBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun confirmAssignedOrder(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<EmptyJsonResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun orderFile(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<OrderFileListResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun orderCompleteInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<OrderCompleteResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun refuseAssignOrder(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<EmptyJsonBodyB>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun switchRole(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<EmptyJsonBodyA>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun dealLocationAbnormal(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<EmptyJsonResponseThree>>

    /**
     * Methods with a javaApi default URL send only "JSON_DATA", with no "Data" field. Their
     * default is the driver base URL joined by plain string concatenation with a fixed path such
     * as "/deliverorderapp/orderFinishRule/signPic". Passing url explicitly replaces that whole
     * string, so an override must include the path as well. The "javaApi:1" value is a static
     * header that Retrofit adds to the request next to "encryptType:1", and the server or client
     * code receives it like any other header.
     */
    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun signPic(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/deliverorderapp/orderFinishRule/signPic", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<SignPicBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun supplyGoods(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<AwardGoodsResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun modifyPassword(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<EmptyStatusResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun goodsMoney(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<SureGoodsBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun submitWaitLineNote(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<OrderNoteResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getTransferMoneyInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<PayMoneyListResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun driverReport(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<EmptyJsonBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun pushReport(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DriverExtraBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun driverService(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<CustomerServiceConfig>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getCallMenu(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<CallMenuResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getHXToken(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<DriverTokenResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getHXTokenWithClient(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<TokenWithClientResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun checkChangeHead(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<ChangeHeadTipBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getDriverLevel(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<DriverLevelBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getAppealReason(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<TransferOptionsBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun driverLeave(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<RemainingLeaveBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun queryAuditInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<AuditResultResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun waitFeeInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<WaitFeeBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun refuseDialogInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<RefuseInfoResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun cancelAgreement(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<TerminatePageData>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getMessage(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<SendMsgBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun verifyUser(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<EmptyJsonResponseOne>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun validateCodeMenu(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<CodeMenuResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun uploadModules(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<PlainJsonResponseC>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getStartWorkAppealInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<AppealResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun changeDirectionState(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<PlainJsonResponseA>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun waitOrderAddTimeInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<AddTimeListResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getHomeSetting(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<PermanentAddressResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun queryScanQRResult(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<UrlResultBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun submitV3Info(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<PlainJsonResponseB>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getSuperManArea(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<AreaListConfig>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getWenAn(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<RecommendRuleInfo>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun recommendStatics(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<EmptyPayloadResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getFeedbackID(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<FeedbackIdResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun modifyPhone(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<EmptyJsonResponseTwo>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getV3Info(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<V3InfoResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getDropWorkTips(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<OrderTipsBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getMainTipInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<LoginPromptBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getSingleSideBar(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/vision/sidebar", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<HomeSideBarBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getHomeTask(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/vision/drivertask/list", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<TaskCenterResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getBirthdayGift(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/vision/birthday/info", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<BirthdayGiftResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun receiveBirthday(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/vision/birthday/receive", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<HallActionResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getActivityNote(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/vision/activity/note", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<ActivityNoticeResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getDispatchMapData(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/dispatch/mapData", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DispatchAreaResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getDispatchTaskDetail(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/dispatch/taskDetail", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<TaskDetailResponse>>?

    // JSON_DATA comes after the bct header here
    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getDriverInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String, @Field("JSON_DATA") jSONObject: String): Call<ApiResponse<DriverInfoBody>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getFreightPhoneNumber(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/freightapp/order/contactPhone", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<PhoneBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getGroupInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<CacheAndRefreshResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getHomeHall(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/vision/hall", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<HallInfoResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getRefuseOrderInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<RefuseOrderInfoBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun orderToOther(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DriverResponseJson>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun getAthToken(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<AliAuthVerifyResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getCommunityOrderFile(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/drivercommunity/order/attachmentdetail", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<OrderAttachmentBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getCommunityPhoneNumber(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/drivercommunity/order/contactPhone", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<PhoneResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getDispatchConfig(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/dispatch/cityConfig", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DispatchSwitchResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getDispatchCurrentTaskNum(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/dispatch/currentTaskNum", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DispatchTaskResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun startWorkVerify(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/freightapp/driver/verifyBeforeWork", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<NextStepBean>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getDispatchDriverApply(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/dispatch/driverApply", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DispatchDeadlineResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun submitDirectionOrderInfo(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<DriverStatusResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getDispatchDriverArrive(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/dispatch/driverArrive", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DispatchEnterResponse>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1")
    fun submitGrabOrderCfg(@Url url: String = SystemConfigAccessor.getSystemConfigUrl(), @Field("Data") data: String, @Header("bct") bct: String): Call<ApiResponse<GrabOrderCfgResult>>?

    @FormUrlEncoded
    @POST
    @Headers("encryptType:1", "javaApi:1")
    fun getDispatchDriverReceive(@Url url: String = ActionUrlResolver.getDriverBaseUrl() + "/driverbaseapp/driver/dispatch/driverReceive", @Field("JSON_DATA") jSONObject: String, @Header("bct") bct: String): Call<ApiResponse<DispatchExitResponse>>?
}
