/*
 * Wraps one integer that Gson serializes as expectState and that describe() renders as a delimited
 * string, which toString() returns.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 功能：切换志愿者预期状态
 */
class ExpectStateRequest(
    @SerializedName("expectState")
    val expectState: Int
) : BaseBean() {
    override fun describe(): String {
        val builder = DelimitedBuilder("3142")
        builder.append(expectState)
        return builder.toString()
    }

    /**
     * ExpectStateTask sends this value as data, so changing it changes the request.
     */
    override fun toString(): String {
        return describe()
    }
}
