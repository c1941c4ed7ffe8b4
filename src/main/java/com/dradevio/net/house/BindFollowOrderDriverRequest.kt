/*
 * Binds a driver to a follow order. The body carries orderId and driverId as strings and
 * categoryId as a number, for example {"orderId":"A1","driverId":"D9","categoryId":2}.
 */
package com.dradevio.net.house

import org.json.JSONObject

internal class BindFollowOrderDriverRequest(orderId: String, driverId: String, categoryId: Int) :
    BaseHousekeepingRequest("/api/Housekeeping/driver/follow/order/bindFollowOrderDriver", JSONObject().apply {
        put("orderId", orderId)
        put("driverId", driverId)
        put("categoryId", categoryId)
    }.toString())
