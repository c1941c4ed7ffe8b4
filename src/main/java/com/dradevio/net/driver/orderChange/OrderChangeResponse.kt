package com.dradevio.net.driver.orderChange

import com.dradevio.retrofit2.bean.JsonBean

/**
 * 获取订单变更详情返回
 */
class OrderChangeResponse(json: String): JsonBean(json)
