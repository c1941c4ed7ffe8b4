package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 * 获取联系电话的请求包
 */
class OrderPhoneRequestBody(
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("phoneType")
    val phoneType: Int
) : BaseBean()
