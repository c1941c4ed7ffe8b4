/*
 * Holds an action record sent in two forms: Gson uses the annotated names, while describe(), which
 * toString returns, appends actionType, startTime, endTime and note in that order after the fixed
 * builder argument.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class ActionRecordRequest(
    @SerializedName("actionType")
    val actionType: Int,
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("endTime")
    val endTime: String,
    @SerializedName("note")
    val note :String
) : BaseBean() {
    override fun describe(): String = DelimitedBuilder("3060")
        .apply {
            append(actionType)
            append(startTime)
            append(endTime)
            append(note)
        }.toString()

    override fun toString(): String {
        return describe()
    }
}
