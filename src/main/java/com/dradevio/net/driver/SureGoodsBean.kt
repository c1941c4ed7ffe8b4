/*
 * Deserializes the JSON into a GoodsMoneyLimit with GsonUtil at construction.
 */
package com.dradevio.net.driver

import com.dradevio.order.bean.GoodsMoneyLimit
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

/**
 * 功能：校验货品
 */
class SureGoodsBean(json: String) : JsonBean(json) {
    var sureGoodsBean: GoodsMoneyLimit?=null

    /**
     * The field keeps a nullable type, so readers must handle null.
     */
    init {
        sureGoodsBean = GsonUtil.fromJson(json, GoodsMoneyLimit::class.java)
    }
}
