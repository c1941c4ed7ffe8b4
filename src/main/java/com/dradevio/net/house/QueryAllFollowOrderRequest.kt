/*
 * Lists all follow order drivers for an order; the body holds orderId as a string and categoryId
 * as a number.
 */
package com.dradevio.net.house

import org.json.JSONObject

internal class QueryAllFollowOrderRequest(orderId: String, categoryId: Int) :
    BaseHousekeepingRequest("/api/Housekeeping/driver/follow/order/queryAllFollowOrderDriver", JSONObject().apply {
        put("orderId", orderId)
        put("categoryId", categoryId)
    }.toString())
