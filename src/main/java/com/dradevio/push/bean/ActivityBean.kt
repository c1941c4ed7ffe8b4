/*
 * Holds an activity push payload built from a JSON string: parse goes through
 * JsonUtil.parseJsonObject and returns null when that call gives null, while toString serializes
 * the bean back with GsonUtil.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

import com.dradevio.util.GsonUtil
import com.dradevio.util.JsonUtil

class ActivityBean {

    @SerializedName("ActivityType")
    var activityType = 0

    @SerializedName("ActivityList")
    var activityList: String? = null

    override fun toString(): String {
        // Falls back to the literal "{}" when GsonUtil.toJson returns null, so the result is never
        // null.
        return GsonUtil.toJson(this)?:"{}"
    }

    companion object Parser {
        @JvmStatic
        fun parse(data: String): ActivityBean? {
            var bean: ActivityBean? = null
            val jo = JsonUtil.parseJsonObject(data)
            if (jo != null) {
                bean = ActivityBean()
                // optInt gives 0 when ActivityType is missing or not numeric, which matches the
                // field default.
                bean.activityType = jo.optInt("ActivityType")
                bean.activityList = jo.optString("ActivityList")
            }
            return bean
        }
    }

}
