/*
 * Describes a phone operation on an order. orderId, phoneType and operationType are appended in
 * that order to the delimited string that toString returns, while Gson uses the annotated field
 * names instead.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class PhoneOperationRequest(
    @SerializedName("orderId")
    val orderId : String,
    @SerializedName("phoneType")
    val phoneType : Int,
    @SerializedName("operationType")
    val operationType : Int
) : BaseBean() {
    override fun describe(): String = DelimitedBuilder("3117")
        .apply {
            append(orderId)
            append(phoneType)
            append(operationType)
        }.toString()

    override fun toString(): String {
        return describe()
    }
}
