/*
 * Builds request text for the function named "uu_freight_wait" from a driver id, page number and
 * page size, appended in that order.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * No parameter has a default, unlike PagedRequest; for example ("d1", 1, 20) describes as the
 * function name, then "d1", 1 and 20.
 */
class WaitingOrderListRequest(
    @SerializedName("driverId")
    private val driverId: String,
    @SerializedName("pageNum")
    private val pageNum: Int,
    @SerializedName("pageSize")
    private val pageSize: Int,
) : BaseBean() {
    val functionName: String
        get() = "uu_freight_wait"

    override fun describe(): String {
        val uuRequestBody = DelimitedBuilder(functionName)
        uuRequestBody.append(driverId)
        uuRequestBody.append(pageNum)
        uuRequestBody.append(pageSize)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
