package com.dradevio.net.freight.order

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 * 订单状态更新请求
 */
class OrderStatusRequest(
    @SerializedName("orderId")
    val orderId: String,

    @SerializedName("state")
    val state: String,

    @SerializedName("authCode")
    val authCode: String,
) : BaseBean()
