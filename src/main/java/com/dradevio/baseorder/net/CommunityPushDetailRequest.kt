/*
 * Request bean for the community push detail call. Gson writes the order and driver ids under
 * their keys. describe and toString both give the api name followed by those two ids through
 * DelimitedBuilder.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class CommunityPushDetailRequest(
    @SerializedName("orderId") private val orderId: String,
    @SerializedName("driverId") private val driverId: String
) :
    BaseBean() {


    val apiName: String
        get() = "uu_community_push_detail"

    override fun describe(): String {
        return DelimitedBuilder(apiName).apply {
            append(orderId)
            append(driverId)
        }.toString()
    }

    override fun toString(): String {
        return describe()
    }

}
