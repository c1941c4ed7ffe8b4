/*
 * Builds a paged query whose delimited string holds pageIndex and then pageSize, and toString
 * returns that string.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class PageQueryRequest(
    @SerializedName("pageIndex")
    val pageIndex: Int,
    @SerializedName("pageSize")
    val pageSize: Int = DriverLevelBody.detailLimit
) : BaseBean() {

    /**
     * When pageSize is omitted, PageQueryRequest(1) appends 1 and then
     * DriverLevelBody.detailLimit.
     */
    override fun describe(): String {
        return DelimitedBuilder("3039").apply {
            append(pageIndex)
            append(pageSize)
        }.toString()
    }

    override fun toString(): String = describe()
}
