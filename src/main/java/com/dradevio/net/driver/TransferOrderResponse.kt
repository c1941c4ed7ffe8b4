/*
 * Wraps a transfer-order reply. The raw JSON goes to JsonBean and is also parsed whole by Gson
 * into the nested TransferOrder, which is exposed through bean. TransferOrder maps each server key
 * with @SerializedName. Gson builds it through its no-argument constructor, so its starting values
 * stay in place for any key the JSON omits, such as transferType 1 and serviceType 2.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

/**
 * 转单订单信息
 */
class TransferOrderResponse(json: String) : JsonBean(json) {

    /**
     * 订单信息
     */
    var bean: TransferOrder? = null

    init {
        // Parses the whole JSON string rather than a sub-object, so the order fields must sit at
        // the top level of the text passed in.
        bean = GsonUtil.fromJson(json, TransferOrder::class.java)
    }

    /**
     * Plain Gson target. Money and distance stay as the strings sent, times are Long values, and
     * the type and payment flags are Int codes.
     */
    class TransferOrder {
        /**
         * 货物类型
         */
        @SerializedName("GoodsType")
        var goodsType: String = ""

        /**
         * 订单金额
         */
        @SerializedName("FreightMoney")
        var freightMoney: String = ""

        /**
         * 订单发单时间
         */
        @SerializedName("TransferOrderTime")
        var transferOrderTime: Long = 0

        /**
         * 订单全段距离
         */
        @SerializedName("Distance")
        var distance: String = ""

        /**
         * 订单剩余时间
         */
        @SerializedName("TransferOrderRemainingTime")
        var transferOrderRemainingTime: Long = 0

        /**
         * 始点地址
         */
        @SerializedName("StartAddress")
        var startAddress: String = ""

        /**
         * 始点用户地址
         */
        @SerializedName("UserStartAddress")
        var userStartAddress: String = ""

        /**
         * 终点地址
         */
        @SerializedName("Destination")
        var destination: String = ""

        /**
         * 终点用户地址
         */
        @SerializedName("UserDestination")
        var userDestination: String = ""

        /**
         * 二维码转单信息
         */
        @SerializedName("TransferQrCodeInfo")
        var transferQrCodeInfo: String = ""

        /**
         * 已支付费用
         */
        @SerializedName("TransferOrderPaidMoney")
        var transferOrderPaidMoney: String = ""

        /**
         * 转单结果
         */
        @SerializedName("TransferOrderResult")
        var transferOrderResult: String = ""

        /**
         * 是否需要支付
         */
        @SerializedName("NeedPayMoney")
        var needPayMoney: Int = 0

        /**
         * 转单类型
         */
        @SerializedName("TransferType")
        var transferType: Int = 1

        /**
         * 发单类型
         */
        @SerializedName("SendType")
        var sendType: Int = 0

        /**
         * 服务类型
         */
        @SerializedName("ServiceType")
        var serviceType: Int = 2
    }
}
