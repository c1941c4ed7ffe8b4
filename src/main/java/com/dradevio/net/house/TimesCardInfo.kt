/*
 * Gson-mapped times-card fields. Every constructor parameter has a default, so an instance can be
 * built with no arguments: the flags start at 0 and the texts at null.
 */
package com.dradevio.net.house

import com.google.gson.annotations.SerializedName

data class TimesCardInfo (
    @SerializedName("timesCardFlag")
    val timesCardFlag: Int = 0,
    @SerializedName("showFlag")
    val showFlag: Int = 0,
    @SerializedName("remainingTxt")
    val remainingTxt: String? = null,
    @SerializedName("referralPage")
    val referralPage: String? = null,
)
