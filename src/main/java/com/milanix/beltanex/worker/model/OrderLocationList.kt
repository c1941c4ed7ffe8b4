/*
 * Holds a mutable list of order positions and converts it to and from a JSON array string. The
 * string constructor reads each array element's keys into an OrderLocation, and toString writes
 * the same keys back, so the output of toString can be fed to the string constructor to rebuild
 * the list. Parsing and writing errors are printed, not thrown.
 */
package com.milanix.beltanex.worker.model

import android.text.TextUtils

import org.json.JSONArray
import org.json.JSONObject

class OrderLocationList {
    /**
     * 订单位置
     */
    val locations: MutableList<OrderLocation>

    /**
     * Keeps the passed list itself as locations, so later changes made through either reference
     * are shared.
     */
    constructor(orderLocationLocation: MutableList<OrderLocation>) {
        locations = orderLocationLocation
    }

    /**
     * A null or empty string yields an empty list; an exception during parsing stops the loop and
     * keeps the locations added before it.
     */
    constructor(jsonstr: String?) {
        locations = mutableListOf()
        try {
            if (!TextUtils.isEmpty(jsonstr)) {
                val jsonArray = JSONArray(jsonstr)
                var jsonObject: JSONObject
                var orderLocation: OrderLocation
                for (i in 0 until jsonArray.length()) {
                    jsonObject = jsonArray.optJSONObject(i)
                    // Absent keys fall back to org.json defaults: optString gives an empty string
                    // and optInt gives 0, so a bare {} becomes an OrderLocation with empty strings
                    // and zero codes.
                    val start = jsonObject.optString("start")
                    val end = jsonObject.optString("end")
                    val orderState = jsonObject.optInt("orderState")
                    val orderId = jsonObject.optString("orderId")
                    val startAddress = jsonObject.optString("startAddress")
                    val endAddress = jsonObject.optString("endAddress")
                    val sendType = jsonObject.optInt("sendType")
                    val serviceType = jsonObject.optInt("serviceType")
                    val subscribe = jsonObject.optString("isSubscribe")
                    orderLocation = OrderLocation(start, end, orderState, orderId,
                            startAddress, endAddress, sendType, serviceType, subscribe)
                    locations.add(orderLocation)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Keys mirror the parser, including start/end for startLocation/endLocation and isSubscribe
     * for subscribe; a null subscribe is left out by JSONObject.put and reads back as an empty
     * string.
     */
    override fun toString(): String {
        val jsonArray = JSONArray()
        try {
            val size = locations.size
            for (i in 0 until size) {
                val orderLocation = locations[i]
                val jsonObject = JSONObject()
                jsonObject.put("start", orderLocation.startLocation)
                jsonObject.put("end", orderLocation.endLocation)
                jsonObject.put("orderState", orderLocation.orderState)
                jsonObject.put("orderId", orderLocation.orderId)
                jsonObject.put("startAddress", orderLocation.startAddress)
                jsonObject.put("endAddress", orderLocation.endAddress)
                jsonObject.put("sendType", orderLocation.sendType)
                jsonObject.put("serviceType", orderLocation.serviceType)
                jsonObject.put("isSubscribe", orderLocation.subscribe)
                jsonArray.put(jsonObject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsonArray.toString()
    }

    class OrderLocation(var startLocation: String,
                        var endLocation: String,
                        var orderState: Int,
                        var orderId: String,
                        var startAddress: String,
                        var endAddress: String,
                        var sendType: Int,
                        var serviceType: Int,
                        /**
                         * 1为预约单
                         */
                        var subscribe: String?)
}
