package com.dradevio.net.freight.order

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 * 获取跑腿订单按钮信息请求参数
 */
class OrderButtonRequest(
    @SerializedName("orderId")
    val orderId: String
) : BaseBean()
