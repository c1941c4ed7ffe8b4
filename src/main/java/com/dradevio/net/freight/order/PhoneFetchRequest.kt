package com.dradevio.net.freight.order

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 *  描述：订单电话请求参数
 */
class PhoneFetchRequest(
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("phoneType")
    val phoneType: String,
) : BaseBean()
