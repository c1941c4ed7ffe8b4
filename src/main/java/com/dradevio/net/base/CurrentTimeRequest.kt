package com.dradevio.net.base

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * Gson reads fields directly, so the private currentTime is still sent.
 */
class CurrentTimeRequest(
    @SerializedName("currentTime")
    private val currentTime: String?,
) : BaseBean() {
    override fun describe(): String {
        return DelimitedBuilder("3041")
            .append(currentTime)
            .toString()
    }

    override fun toString(): String {
        return describe()
    }
}
