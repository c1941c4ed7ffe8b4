package com.dradevio.net.freight.order

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 * 订单列表请求参数
 */
class OrderListRequest(
    @SerializedName("pageNum")
    private val pageNum: Int,
    @SerializedName("pageSize")
    private val pageSize: Int = 10
) : BaseBean()
