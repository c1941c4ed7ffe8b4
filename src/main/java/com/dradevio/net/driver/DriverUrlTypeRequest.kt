/*
 * Pairs a url with an integer type as a request; Gson writes them under "url" and "type", and
 * describe() appends url then type to a DelimitedBuilder created with "3038", whose string
 * toString() returns.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class DriverUrlTypeRequest(
    @SerializedName("url")
    val url: String,
    @SerializedName("type")
    val type: Int
) : BaseBean() {
    override fun describe(): String {
        val builder = DelimitedBuilder("3038")
        builder.append(url)
        builder.append(type)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
