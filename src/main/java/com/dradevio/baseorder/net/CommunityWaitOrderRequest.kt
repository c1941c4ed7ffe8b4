/*
 * Request body holding a single driver id, serialized as "driverId"; describe() builds a
 * DelimitedBuilder string from the name "uu_community_wait" plus that id, and toString() returns
 * the same text.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class CommunityWaitOrderRequest(@SerializedName("driverId") val driverId: String) :
    BaseBean() {
    override fun describe(): String {
        val con =
            DelimitedBuilder(requestName)
        con.append(driverId)
        return con.toString()
    }

    override fun toString(): String {
        return describe()
    }

    val requestName: String
        get() = "uu_community_wait"
}
