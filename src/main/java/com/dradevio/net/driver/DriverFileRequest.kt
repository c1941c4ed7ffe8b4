/*
 * A request bean whose four strings are serialized by Gson under the keys orderId, aboutType, type
 * and driverId. Note that fileType goes out under type.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

class DriverFileRequest(
        @SerializedName("orderId")
        val orderId: String,
        @SerializedName("aboutType")
        val aboutType: String,
        @SerializedName("type")
        val fileType: String,
        @SerializedName("driverId")
        val driverId: String
) : BaseBean()
