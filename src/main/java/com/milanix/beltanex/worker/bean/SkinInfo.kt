/*
 * Describes a skin by URL and a validity window in epoch seconds. It can be built from a JSON
 * array of objects with SkinUrl, StartTime and EndTime keys, picking the first entry that is valid
 * now.
 */
package com.milanix.beltanex.worker.bean

import android.text.TextUtils
import org.json.JSONArray

class SkinInfo(skinUrl: String, var startTime: Long, var endTime: Long) {
    var skinUrl = ""

    init {
        this.skinUrl = skinUrl
    }

    companion object {

        /**
         * 返回当前时间处于有效期内的第一个皮肤
         */
        @JvmStatic
        fun fromJson(json: String?): SkinInfo? {
            try {
                if (!TextUtils.isEmpty(json)) {
                    val array = JSONArray(json)
                    val arraySize = array.length()
                    for (i in 0 until arraySize) {
                        val obj = array.optJSONObject(i)
                        val skinUrl = obj.optString("SkinUrl")
                        val startTime = obj.optLong("StartTime")
                        val endTime = obj.optLong("EndTime")
                        val curTime = System.currentTimeMillis() / 1000
                        // The start is inclusive and the end exclusive. With StartTime 100 and
                        // EndTime 200, second 199 matches but 200 does not. Entries with an empty
                        // SkinUrl are skipped.
                        if (startTime <= curTime && curTime < endTime && !TextUtils.isEmpty(
                                skinUrl
                            )
                        ) {
                            return SkinInfo(skinUrl, startTime, endTime)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
