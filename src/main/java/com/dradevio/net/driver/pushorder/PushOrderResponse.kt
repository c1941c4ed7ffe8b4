/*
 * Reply body whose JSON text goes to JsonBean and is also mapped by Gson into orders.
 */
package com.dradevio.net.driver.pushorder

import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

class PushOrderResponse(
    json: String
) : JsonBean(json) {
    var orders: PushOrders? = GsonUtil.fromJson(json, PushOrders::class.java)
}
