/*
 * Request built from a nullable service type, a transfer type and a city ID, rendered by describe
 * and toString as delimited text.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderTypeRequest(
    // 订单类型，可为null
    @SerializedName("serviceType")
    private val serviceType: Int?,
    // 转接类型
    @SerializedName("transferType")
    private val transferType: Int,
    // 城市ID
    @SerializedName("cityId")
    private val cityId: Int
) : BaseBean() {
    override fun describe(): String {
        // Values go in as cityId, serviceType, transferType, which is not their declaration order,
        // and serviceType may be appended as null.
        val builder = DelimitedBuilder("3131")
        builder.append(cityId)
        builder.append(serviceType)
        builder.append(transferType)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
