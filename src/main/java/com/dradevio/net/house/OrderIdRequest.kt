/*
 * Gson writes this as an object with a single orderId field.
 */
package com.dradevio.net.house

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

class OrderIdRequest(@SerializedName("orderId") val orderId: String) : BaseBean()
