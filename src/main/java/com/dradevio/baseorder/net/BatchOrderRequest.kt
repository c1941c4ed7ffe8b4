/*
 * Carries one orderIds string, which Gson serializes under orderIds. describe() and toString()
 * both give the action code 13010 followed by that string, built with DelimitedBuilder.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class BatchOrderRequest(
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
        return "13010"
    }
}
