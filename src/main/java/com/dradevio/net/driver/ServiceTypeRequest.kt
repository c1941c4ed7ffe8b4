/*
 * Wraps a type string that Gson serializes as type and that describe() renders as a delimited
 * string.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 功能：查询志愿者服务品类报名信息
 */
class ServiceTypeRequest(
    @SerializedName("type")
    val type: String
) : BaseBean() {
    override fun describe(): String {
        val builder = DelimitedBuilder("3106")
        builder.append(type)
        return builder.toString()
    }

    /**
     * ServiceTypeTask sends this value as data.
     */
    override fun toString(): String {
        return describe()
    }
}
