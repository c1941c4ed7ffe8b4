/*
 * Paging body for list queries: Gson writes pageNum and pageSize, so PagingParam(3) sends pageNum
 * 3 and pageSize 10.
 */
package com.dradevio.net.freight.order

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

@StabilityInferred(parameters = 0)
class PagingParam(
    @SerializedName("pageNum")
    private val pageNum: Int,
    @SerializedName("pageSize")
    private val pageSize: Int = 10
) : BaseBean()
