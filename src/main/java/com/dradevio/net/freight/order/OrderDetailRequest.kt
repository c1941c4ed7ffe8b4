package com.dradevio.net.freight.order

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 *  描述：订单详情请求参数
 */
class OrderDetailRequest(
    @SerializedName("orderId")
    val orderId: String
) : BaseBean()
