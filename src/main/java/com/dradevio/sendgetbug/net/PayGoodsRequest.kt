/*
 * Gson request body that carries the order id and the paid goods amount under fixed SerializedName
 * keys.
 */
package com.dradevio.sendgetbug.net

import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.req.UrlList

class PayGoodsRequest(
    /**
     * 实际代付金额
     */
    @SerializedName("RealPayGoodsMoney")
    private val RealPayGoodsMoney: String = "-1",

    /**
     * 订单Id
     */
    @SerializedName("OrderId")
    private val OrderId: String
) : UrlList()
