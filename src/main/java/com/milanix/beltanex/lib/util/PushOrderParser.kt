/*
 * Parses a pushed order payload into PushOrder objects, updates the order push mode in the
 * location cache, and broadcasts the orders. parseOrders reads Body.OrderList, then sets the push
 * mode from Body.AndroidOrderPushConfig. It finally calls sendPushOrdersBroadcast with whatever
 * orders were collected.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.milanix.beltanex.worker.bordcase.PushOrder
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil
import org.json.JSONObject

object PushOrderParser {

    fun parseOrders(uuApplication: UuApplication, jsonObject: JSONObject?): ArrayList<PushOrder> {
        val orders = ArrayList<PushOrder>()
        try {
            if (jsonObject != null && !jsonObject.isNull("Body")) {
                val body = jsonObject.optJSONObject("Body")
                if (body != null) {
                    val orderList = body.optJSONArray("OrderList")
                    if (orderList != null) {
                        for (i in 0 until orderList.length()) {
                            val orderObj = orderList.optJSONObject(i)
                            if (orderObj != null) {
                                val orderId = orderObj.optString("OrderId")
                                val serviceType = orderObj.optInt("ServiceType")
                                // An entry without OrderId yields an empty string from optString
                                // and is dropped; a missing ServiceType becomes 0.
                                if (!TextUtils.isEmpty(orderId)) {
                                    orders.add(PushOrder(orderId, 1, serviceType))
                                }
                            }
                        }
                    }
                    // An absent config defaults to 3, which maps to push mode 1 just as 2 does;
                    // any other value, for example 1, sets mode 0. The mode is left untouched when
                    // Body is missing.
                    val pushConfig = body.optInt("AndroidOrderPushConfig", 3)
                    val locationCache = uuApplication.locationCache
                    if (pushConfig == 2 || pushConfig == 3) {
                        locationCache.setOrderPushMode(1)
                    } else {
                        locationCache.setOrderPushMode(0)
                    }
                }
            }
        } catch (e: Exception) {
            // On a parse failure, the orders collected before it are still broadcast and returned,
            // so callers can receive a partial list.
            e.printStackTrace()
            AnalyticsUtil.reportError(uuApplication, e)
        }
        sendPushOrdersBroadcast(orders, uuApplication)
        return orders
    }

    private fun sendPushOrdersBroadcast(
        pushOrders: ArrayList<PushOrder>?,
        context: Context
    ) {
        // An empty list sends no broadcast.
        if (pushOrders != null && pushOrders.size > 0) {
            val intent = Intent("push_location_order_action")
            intent.putParcelableArrayListExtra("Orders", pushOrders)
            AppUtils.startIntent(context, intent)
        }
    }
}
