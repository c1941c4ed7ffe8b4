/*
 * Gson target for the push-order reply: the order list plus tip and request interval text, both
 * defaulting to empty strings.
 */
package com.dradevio.net.driver.pushorder

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class PushOrders {
    @SerializedName("OrderList")
    var orderList: ArrayList<String>? = null

    @SerializedName("MultiOrderTip")
    var multiOrderTip: String = ""

    @SerializedName("RequestInterval")
    var requestInterval: String = ""
}
