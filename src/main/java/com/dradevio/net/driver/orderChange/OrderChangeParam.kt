package com.dradevio.net.driver.orderChange

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 * 获取详情请求携带参数
 */
class OrderChangeParam (@SerializedName("OrderId") val orderId: String): BaseBean()
