package com.dradevio.net.base

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderTypeRequest(
    @SerializedName("type")
    val type: Int,
    @SerializedName("userID")
    val userId: String?,
    @SerializedName("orderId")
    val orderId: String = "",
) : BaseBean() {
    override fun describe(): String {
        // orderId defaults to an empty string, so it is appended even when the caller omits it.
        return DelimitedBuilder("1017")
            .append(type)
            .append(userId)
            .append(orderId)
            .toString()
    }

    override fun toString(): String {
        return describe()
    }
}
