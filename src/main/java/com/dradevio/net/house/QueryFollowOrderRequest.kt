/*
 * Looks up the follow driver of one order; the body holds only orderId.
 */
package com.dradevio.net.house

import org.json.JSONObject

internal class QueryFollowOrderRequest(orderId: String) :
    BaseHousekeepingRequest("/api/Housekeeping/driver/follow/order/queryFollowOrderDriver", JSONObject().apply {
        put("orderId", orderId)
    }.toString())
