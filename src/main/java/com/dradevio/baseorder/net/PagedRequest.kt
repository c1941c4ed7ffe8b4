/*
 * Paged request for function code "13008" whose text lists the page index and then the page size.
 */
package com.dradevio.baseorder.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * Page size defaults to 10, so PagedRequest(2) describes as the code, then 2, then 10.
 */
class PagedRequest(
    @SerializedName("PageIndex")
    private val pageIndex: Int,
    @SerializedName("PageSize")
    private val pageSize: Int = 10,
) : BaseBean() {
    val functionName: String
        get() = "13008"

    override fun describe(): String {
        val uuRequestBody = DelimitedBuilder(functionName)
        uuRequestBody.append(pageIndex)
        uuRequestBody.append(pageSize)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
