/*
 * Holds a page index and a page size (10 by default) as a request body: Gson serializes the two
 * numbers, and describe renders them after command code 13006.
 */
package com.dradevio.baseorder.net.page

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class PagedOrderRequestB(pageIndex: Int, pageSize: Int = 10) : BaseBean() {
    /**
     * 当前页
     */
    @SerializedName("pageIndex")
    private val pageIndex: Int = pageIndex

    /**
     * 每页显示个数
     */
    @SerializedName("pageSize")
    private val pageSize: Int = pageSize

    override fun toString(): String {
        return describe()
    }

    override fun describe(): String {
        // The builder is seeded with commandCode and then gets pageIndex and pageSize in that
        // order; toString returns the same text.
        val builder = DelimitedBuilder(commandCode)
        builder.append(pageIndex)
        builder.append(pageSize)
        return builder.toString()
    }

    /**
     * It has a getter but no backing field, so Gson leaves it out of the body.
     */
    val commandCode: String
        get() = "13006"

}
