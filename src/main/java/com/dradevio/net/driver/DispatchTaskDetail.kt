/*
 * Holds one dispatch task's detail as Gson maps it: each constructor property is read from the
 * JSON key of the same name. Status comes as a numeric code plus its display text, the three
 * durations as Ints, and times, compensation and distance as unparsed strings.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.net.driver.dispatch.DispatchInfo

/**
 * Every property is non-null, but Gson can still leave one null when its key is missing from the
 * JSON.
 */
data class DispatchTaskDetail(
        @SerializedName("taskNum")
        val taskNum: String,
        @SerializedName("releaseTime")
        val releaseTime: String,
        @SerializedName("taskStatus")
        val taskStatus: Int,
        @SerializedName("taskStatusName")
        val taskStatusName: String,//订单状态文字
        @SerializedName("notifyMsg")
        val notifyMsg: String,
        @SerializedName("confirmDuration")
        val confirmDuration: Int,
        @SerializedName("arriveDuration")
        val arriveDuration: Int,
        @SerializedName("pushOrderDuration")
        val pushOrderDuration: Int,
        @SerializedName("confirmTime")
        val confirmTime: String,
        @SerializedName("arriveTime")
        val arriveTime: String,
        @SerializedName("compensation")
        val compensation: String,
        @SerializedName("distance")
        val distance: String
) : DispatchInfo()
