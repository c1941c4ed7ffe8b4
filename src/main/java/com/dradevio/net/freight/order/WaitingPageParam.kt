/*
 * Paging body for the completed order query: pageNum plus pageSize defaulting to 10, both
 * serialized by Gson.
 */
package com.dradevio.net.freight.order

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

@StabilityInferred(parameters = 0)
class WaitingPageParam(
    @SerializedName("pageNum")
    private val pageNum: Int,
    @SerializedName("pageSize")
    private val pageSize: Int = 10
) : BaseBean()
