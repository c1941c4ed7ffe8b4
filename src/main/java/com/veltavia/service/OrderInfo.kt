/*
 * Holds five string fields of an order and converts JSON into them. parse reads one JSONObject and
 * parseList reads a JSON array string, calling parse for each element and keeping the non-null
 * results. Missing keys become empty strings rather than errors, and any failure while reading the
 * array is printed and ends the loop early.
 */
package com.veltavia.service

import org.json.JSONArray
import org.json.JSONObject

/**
 * 订单信息Model
 */
class OrderInfo(
    /**
     * 订单类型
     */
    var orderType: String, // 订单类型
    /**
     * 推送类型
     */
    var sendType: String, // 推送类型
    /**
     * 订单状态
     */
    var orderState: String, // 订单状态
    /**
     * 语音地址
     */
    var voiceAddress: String, // 语音地址
    /**
     * 子分类
     */
    var subType: String, // 子分类

) {

    /**
     * Fields appear as Key=value pairs joined by commas, with SubType placed before VoiceAddress,
     * unlike the constructor order.
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("OrderType=").append(orderType).append(",")
        sb.append("SendType=").append(sendType).append(",")
        sb.append("OrderState=").append(orderState).append(",")
        sb.append("SubType=").append(subType).append(",")
        sb.append("VoiceAddress=").append(voiceAddress)
        return sb.toString()
    }

    companion object OrderInfoParser {

        @JvmStatic
        fun parse(json: JSONObject?): OrderInfo? {
            // A null argument is swapped for an empty object, so the result has all-empty fields
            // instead of being null.
            val json = json ?: JSONObject()
            return try {
                // optString returns an empty string for an absent key, so a partial object still
                // yields an OrderInfo.
                val orderType = json.optString("OrderType")
                val sendType = json.optString("SendType")
                val orderState = json.optString("OrderState")
                val voiceAddress = json.optString("VoiceAddress")
                val subType = json.optString("SubType")
                OrderInfo(orderType, sendType, orderState, voiceAddress, subType)
            } catch (ex: Exception) {
                null
            }
        }

        @JvmStatic
        fun parseList(jsonArray: String?): MutableList<OrderInfo> {
            val list = mutableListOf<OrderInfo>()
            try {
                // A null or malformed string throws here and an empty list is returned. If element
                // 2 is not an object, getJSONObject throws and only elements 0 and 1 are kept.
                val orderInfoList = JSONArray(jsonArray)
                for (i in 0 until  orderInfoList.length()) {
                    parse(orderInfoList.getJSONObject(i))?.let {
                        list.add(it)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return list
        }
    }

}
