/*
 * Parses a JSON array of route entries into RouteNameItem objects, one per element, keeping each
 * entry's name, its comma-separated sub-names and, when the name has dash-separated numbers, the
 * first two of them. parseItems drives the loop and calls parseSegments for names containing a
 * dash. Any failure while parsing discards the whole list and returns null rather than a partial
 * result.
 */
package com.milanix.beltanex.lib.util.map

import android.content.Context
import android.text.TextUtils
import com.alvirel.common.CommonUtils
import com.dradevio.util.AnalyticsUtil
import org.json.JSONArray
import org.json.JSONObject

class RouteNameItem {
    var name: String? = null
    var subNames: Array<String>? = null

    // 名称中 "-" 分隔的前两段数字
    var segments: IntArray? = null

    companion object Parser {
        /**
         * Reads the first two dash-separated pieces as integers, so "3-5-x" gives [3, 5]; "3-" or
         * "3-a" throws inside the try and returns null.
         */
        private fun parseSegments(segmentsText: String): IntArray? {
            try {
                val strings = segmentsText.split("-").toTypedArray()
                val segments = IntArray(2)
                for (index in 0 until 2) {
                    segments[index] = strings[index].toInt()
                }
                return segments
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun parseItems(lineString: String?, context: Context?): List<RouteNameItem>? {
            if (CommonUtils.isNotEmpty(lineString)) {
                val items: MutableList<RouteNameItem> = ArrayList()
                try {
                    val jLineArray = JSONArray(lineString)
                    val maxJ = jLineArray.length()
                    for (j in 0 until maxJ) {
                        val jLineItem = jLineArray.optJSONObject(j)
                        val item = RouteNameItem()
                        // optString yields an empty string when "name" is absent, so name is never
                        // null here.
                        val name = jLineItem.optString("name")
                        item.name = name
                        if (name.contains("-")) {
                            val segments: IntArray? = parseSegments(name)
                            // When segments fail to parse, the field stays null and the item is
                            // still added.
                            if (segments != null) {
                                item.segments = segments
                            }
                        }
                        val subNamesText = jLineItem.optString("subname", "")
                        // A subname of "a,b" becomes ["a", "b"]; an empty or missing one leaves
                        // subNames null.
                        val subNames = if (!TextUtils.isEmpty(subNamesText)) subNamesText.split(",").toTypedArray() else null
                        item.subNames = subNames
                        items.add(item)
                    }
                    return items
                } catch (e: Exception) {
                    AnalyticsUtil.reportError(context, e)
                    e.printStackTrace()
                }
            }
            return null
        }
    }
}
