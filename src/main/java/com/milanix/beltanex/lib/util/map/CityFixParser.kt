/*
 * Turns a JSON array of city and county correction objects into a lookup map keyed the way
 * CityFixPoiResolver queries it. The key is the city alone when county is empty, otherwise city
 * and county joined by a hyphen.
 */
package com.milanix.beltanex.lib.util.map

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 城市修正数据解析器
 */
object CityFixParser {
    /**
     * 解析城市修正配置JSON
     */
    @JvmStatic
    fun parseCityFixMap(cityCountySettings: String?): Map<String, CityFixInfo> {
        val results: MutableMap<String, CityFixInfo> = HashMap()
        try {
            // Null or empty input gives an empty map.
            if (!TextUtils.isEmpty(cityCountySettings)) {
                val fixArr = JSONArray(cityCountySettings)
                val fixCount: Int = fixArr.length()
                for (i in 0..<fixCount) {
                    // getJSONObject throws on a non-object element, and the catch below then
                    // returns only the entries parsed before it.
                    val fixObj: JSONObject = fixArr.getJSONObject(i)
                    val city: String = fixObj.optString("city")
                    val county: String = fixObj.optString("county")
                    val fixCity: String = fixObj.optString("fixCity")
                    val fixCounty: String = fixObj.optString("fixCounty")

                    val cityFixInfo = CityFixInfo(
                        city, county, fixCity,
                        fixCounty
                    )
                    // Example: city A with county B is stored under A-B. A later entry with the
                    // same key replaces the earlier one.
                    if (TextUtils.isEmpty(county)) {
                        results[city] = cityFixInfo
                    } else {
                        results[city + "-" + county] = cityFixInfo
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return results
    }
}
