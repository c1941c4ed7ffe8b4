package com.dradevio.net.freight.order

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 * 订单标识
 */
@StabilityInferred(parameters = 0)
class OrderIdRequest(orderId: String) : BaseBean() {
    // 任务订单id
    @SerializedName("orderId")
    val orderId: String = orderId
}
