/*
 * Same shape as BatchOrderRequest but with action code 13012. It holds one orderIds string, which
 * Gson serializes and describe() appends after the code; toString() returns that describe() text.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderIdsRequest(
    @SerializedName(value = "orderIds")
    private val orderIds: String
) : BaseBean() {

    override fun describe(): String {
        val body = DelimitedBuilder(getActionCode())
        body.append(orderIds)
        return body.toString()
    }

    override fun toString(): String {
        return describe()
    }

    fun getActionCode(): String {
        return "13012"
    }
}
