/*
 * Wraps a private transportId as a request; describe() appends it to a DelimitedBuilder created
 * with "3145", and toString() is not overridden, so it comes from BaseBean.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class DriverTransportRequest(
    @SerializedName("transportId")
    private val transportId: Int,
) : BaseBean() {
    override fun describe(): String {
        val builder = DelimitedBuilder("3145")
        builder.append(transportId)
        return builder.toString()
    }
}
