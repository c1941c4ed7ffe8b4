/*
 * Builds the 7003 search command through DelimitedBuilder in the order value, type, page index,
 * page size, flag. The page size defaults to 20 and the flag to 0.
 */
package com.milanix.beltanex.worker.req

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * The Kotlin names differ from the JSON keys: valueType is sent as queryType, and queryFlag as
 * opinionSubject.
 */
class QueryReq(
    @SerializedName("queryValue")
    private val queryValue: String?,
    @SerializedName("pageIndex")
    private val pageIndex: String,
    @SerializedName("queryType")
    private val valueType: String,
    @SerializedName("pageSize")
    private val pageSize: Int = 20,
    @SerializedName("opinionSubject")
    private val queryFlag: Int = 0
) : BaseBean() {
    val commandCode: String
        get() = "7003"

    override fun describe(): String {
        val builder = DelimitedBuilder(commandCode)
        builder.append(queryValue)
        builder.append(valueType)
        builder.append(pageIndex)
        builder.append(pageSize)
        builder.append(queryFlag)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }

}
