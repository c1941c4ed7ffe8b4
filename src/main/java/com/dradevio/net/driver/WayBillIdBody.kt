/*
 * Holds one wayBillId field, which Gson maps to the key wayBillId; it defaults to an empty string.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

class WayBillIdBody  : BaseBean() {
    @SerializedName("wayBillId")
    var wayBillId:String = "" //订单号
}
