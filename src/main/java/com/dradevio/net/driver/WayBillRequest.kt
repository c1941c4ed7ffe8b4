/*
 * Wraps one waybill id for Gson and renders it as delimited text after a fixed code.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * The id is private, nullable and defaults to an empty string; it is read only by Gson and
 * describe.
 */
@StabilityInferred(parameters = 0)
class WayBillRequest (
    @SerializedName("wayBillId")
    private var wayBillId: String? = ""
) : BaseBean() {

    override fun describe(): String {
        val builder = DelimitedBuilder("3132")
        // The id is appended as it stands, including when it is null.
        builder.append(wayBillId)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
