/*
 * Turns server JSON into model objects. Two list parsers build DynamicTipsBean entries from a
 * named array, and parseMultOrder copies fields from one object into a MultOrder. The list parsers
 * never throw: any exception is printed and passed to AnalyticsUtil.reportError, and the entries
 * gathered so far are returned. parseMultOrder has no try/catch and returns a MultOrder even when
 * the JSON is null.
 */
package com.dradevio.order.utils

import android.content.Context
import com.milanix.beltanex.worker.model.DynamicTipsBean
import com.milanix.beltanex.worker.model.MultOrder
import com.dradevio.util.AnalyticsUtil
import org.json.JSONObject

/**
 * 订单JSON解析工具
 * 提供静态方法用于解析订单相关的JSON数据
 */
object OrderJsonParser {

    /**
     * 解析动态提示列表
     * 从JSON对象中提取DynamicTipsBeans数组
     */
    @JvmStatic
    fun parseDynamicTips(jsonObject: JSONObject?, context: Context?): ArrayList<DynamicTipsBean> {
        // Starts empty, so a null object or a missing array gives an empty list, and a failure
        // part way gives the entries parsed before it.
        val result = ArrayList<DynamicTipsBean>()
        if (jsonObject != null) {
            try {
                // optJSONArray gives null when the key is absent or its value is not an array, and
                // the check below then skips parsing.
                val array = jsonObject.optJSONArray("DynamicTipsBeans")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        // optJSONObject gives null for a non-object element; the optString call
                        // below then throws, the catch ends the loop, and earlier entries are
                        // kept.
                        val obj = array.optJSONObject(i)
                        // Constructor argument order is Url, Color, BgColor, Text, BorderColor;
                        // optString yields an empty string for any missing key.
                        result.add(
                            DynamicTipsBean(
                                obj.optString("Url"),
                                obj.optString("Color"),
                                obj.optString("BgColor"),
                                obj.optString("Text"),
                                obj.optString("BorderColor")
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AnalyticsUtil.reportError(context, e)
            }
        }
        return result
    }

    /**
     * 解析奖励金额详情列表
     * 从JSON对象中提取AwardMoneyDetailList数组
     */
    @JvmStatic
    fun parseAwardMoneyDetails(jsonObject: JSONObject?, context: Context?): ArrayList<DynamicTipsBean> {
        // Same steps as parseDynamicTips with the same five keys, but read from the
        // AwardMoneyDetailList array.
        val result = ArrayList<DynamicTipsBean>()
        if (jsonObject != null) {
            try {
                val array = jsonObject.optJSONArray("AwardMoneyDetailList")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val obj = array.optJSONObject(i)
                        result.add(
                            DynamicTipsBean(
                                obj.optString("Url"),
                                obj.optString("Color"),
                                obj.optString("BgColor"),
                                obj.optString("Text"),
                                obj.optString("BorderColor")
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AnalyticsUtil.reportError(context, e)
            }
        }
        return result
    }



    /**
     * 从JSON对象解析MultOrder
     */
    @JvmStatic
    fun parseMultOrder(jsonObject: JSONObject?, orderType: Int, typeGroup: Int, level: Int, flags: Int, orderId: Int): MultOrder? {
        // Built before the null check, so a null object still returns a MultOrder with only
        // orderType, typeGroup and level set.
        val multOrder = MultOrder(orderType, typeGroup, level)
        if (jsonObject != null) {
            multOrder.setSenderAddress(jsonObject.optString("StartAddress"))
            multOrder.userStartAddress = jsonObject.optString("UserStartAddress")
            // The two location fields fall back to "0,0" when absent, where most other strings
            // fall back to an empty string.
            multOrder.startPointLocation = jsonObject.optString("StartPointLocation", "0,0")
            multOrder.destination = jsonObject.optString("Destination", "")
            multOrder.userDestination = jsonObject.optString("UserDestination")
            multOrder.endPointLocation = jsonObject.optString("EndPointLocation", "0,0")
            // fromAddress takes the OrderID value and toAddress the Order value.
            multOrder.fromAddress = jsonObject.optString("OrderID")
            multOrder.toAddress = jsonObject.optString("Order")
            multOrder.state = jsonObject.optInt("State")
            multOrder.subtitle = jsonObject.optString("TimeNote")
            multOrder.remark = jsonObject.optString("Note", "")
            multOrder.freightMoney = jsonObject.optString("FreightMoney")
            multOrder.setDistance(jsonObject.optString("Distance", ""))
            multOrder.setGoodsType(jsonObject.optString("GoodsType"))
            // sequence falls back to 1 when MultOrdinal is absent or not numeric.
            multOrder.sequence = jsonObject.optInt("MultOrdinal", 1)
            multOrder.receiverDetail = jsonObject.optString("QuickOrderUrl")
            multOrder.shortOrderNum = jsonObject.optString("ShortOrderNum")
            multOrder.icon = jsonObject.optString("SpecialNote")
            multOrder.setLineUpTimeInfo(jsonObject.optString("lineUpTimeInfo"))
            // goodsCount and the order index come from the flags and orderId arguments, not from
            // the JSON.
            multOrder.goodsCount = flags
            multOrder.setOrderIndex(orderId)
            // Both branches return the same object, so the method never returns null.
            return multOrder
        }
        return multOrder
    }


}
