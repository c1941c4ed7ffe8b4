/*
 * Request bean whose three annotated fields are written by Gson under the shown JSON keys. The
 * transient orderCode is left out of the JSON. describe and toString both give a delimited string
 * of the api code followed by all four values, orderCode included.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class AssignOrderRequest2(
    @SerializedName("OrderID") val orderId: String,
    @SerializedName("AssignType") val assignType: Int,
    @SerializedName("Source") val source: Int,
    @Transient
    val orderCode: String
) : BaseBean() {


    val apiName: String
        get() = "13005"

    override fun describe(): String =
        DelimitedBuilder(apiName).apply {
            append(orderId)
            append(assignType)
            append(source)
            append(orderCode)
        }.toString()

    override fun toString(): String = describe()
}
